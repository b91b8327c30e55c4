/*
 * Receives WeChat payment results. onCreate builds an IWXAPI and passes the launching intent to
 * the SDK, and onNewIntent passes later intents to the same instance; the SDK then calls onResp
 * with this activity as handler. Responses of type 5 are forwarded through NotifyCenter as a
 * WxPayCallBackMessage under WX_PAY_SUCESS, and the activity finishes after any response.
 */
package info.myun.ddhy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.myun.ddhy.Bean.WxPayCallBackMessage;
import info.myun.ddhy.notify.NotifyCenter;
import info.myun.ddhy.util.JsonUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    @Override
    public void finish() {
        super.finish();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rLayout = new RelativeLayout(this);
        // The colour has zero alpha, so the layout is transparent rather than white.
        rLayout.setBackgroundColor(0xffffff);
        setContentView(rLayout);
        
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery before the SDK handles it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("onResp==========",resp.errCode+"===="+resp.getType());
		Log.e("微信支付成功返回数据==========",JsonUtil.toJson(resp)+"");
		if (resp.getType()==5){
			WxPayCallBackMessage message = new WxPayCallBackMessage();
			message.setCode(resp.errCode);
			message.setErrmsg(resp.errStr);
			NotifyCenter.getInstance().SendNotifyActivity("WX_PAY_SUCESS",message);
		}
		finish();
	}
}
