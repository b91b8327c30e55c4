/*
 * Builds a WeChat payment request from the server's JSON string and hands it to the WeChat SDK.
 * setDataMap must be called before toPay. The SDK handle lives in a static field shared by every
 * instance, so DestroyWx releases whichever handle was created last.
 */
package info.myun.ddhy.Ipay.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 微信 App 支付。"data" 为服务端下发的 JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign；
 * 结果由 wxapi.WXPayEntryActivity 以 WX_PAY_SUCESS 通知发出
 */
public class WxPay implements PayTask {

    private static IWXAPI api;

    private final Activity activity;
    private Map<String, Object> dataMap;

    public WxPay(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    @Override
    public void toPay() {
        try {
            // Any missing key makes getString throw JSONException. That exception is only logged,
            // so no request is sent and the caller gets no error.
            JSONObject json = new JSONObject((String) dataMap.get("data"));
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // A new handle is created for each payment with the app id from the response, and it
            // replaces any previous handle in the static field.
            api = WXAPIFactory.createWXAPI(activity, req.appId);
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void DestroyWx() {
        if (api != null) {
            api.unregisterApp();
            api.detach();
            api = null;
        }
    }
}
