/*
 * Intercepts WeChat SDK responses in the callback activity provided by WXCallbackActivity.
 * Mini-program launch results are repackaged as a WxMiniCallBackMessage and broadcast as JSON
 * through NotifyCenter under MINIPROGRAM, and then every response goes on to the base handler.
 */
package info.myun.ddhy.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import info.myun.ddhy.Bean.WxMiniCallBackMessage;
import info.myun.ddhy.notify.NotifyCenter;
import info.myun.ddhy.util.JsonUtil;

import java.util.Map;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	public void onResp(BaseResp baseResp) {
		Log.e("WXEntryActivity","WXEntryActivity-resp="+baseResp.getType());
		Log.e("微信返回数据==========",JsonUtil.toJson(baseResp)+"");
		Log.e("微信返回数据==========",baseResp.getType()+"");
		if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            // extMsg is read by key from a JSON round-trip of the response, so a response without
            // that field leaves ext null.
            Map map = JsonUtil.json2Bean(JsonUtil.toJson(baseResp), Map.class);
            WxMiniCallBackMessage callBackMessage = new WxMiniCallBackMessage();
            callBackMessage.setCode(baseResp.errCode);
            callBackMessage.setExt((String) map.get("extMsg"));
            Log.e("微信返回数据1==========",JsonUtil.toJson(callBackMessage)+"");
            NotifyCenter.getInstance().SendNotifyActivity("MINIPROGRAM", JsonUtil.toJson(callBackMessage));
        }
		super.onResp(baseResp);
	}

}
