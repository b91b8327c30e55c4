/*
 * setDataMap must be called before toPay. toPay runs the SDK payment on a new background thread
 * and passes the result to the supplied Handler, which processes it on its own thread.
 */
package info.myun.ddhy.pay.alipay;

import android.app.Activity;
import android.os.Handler;

import info.myun.ddhy.Ipay.wxpay.PayTask;

import java.util.Map;

/**
 * 支付宝 App 支付。"data" 为服务端签好的订单串，"mHandler" 收到的 Message.obj 为支付宝返回的结果串
 */
public class AliPay implements PayTask {

    private static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private Map<String, Object> dataMap;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    @Override
    public void toPay() {
        final String orderInfo = (String) dataMap.get("data");
        final Handler handler = (Handler) dataMap.get("mHandler");
        // 支付宝的 pay 是阻塞调用，不能在主线程
        new Thread(() -> {
            String result = new com.alipay.sdk.app.PayTask(activity).pay(orderInfo, true);
            // The message's what is SDK_PAY_FLAG (1), so the handler can tell this result from its
            // other messages.
            handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
        }).start();
    }
}
