/*
 * Turns a payment result string, posted as a Message, into a toast and a JavaScript callback on
 * the bridge.
 */
package info.myun.ddhy.ui.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import info.myun.ddhy.pay.alipay.PayResult;

class PayResultHandler extends Handler {
    final NativeBridge activity;

    PayResultHandler(NativeBridge activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String, which PayResult wraps to read the status. Status 9000 reports
        // 1 to orderPayWithAppCallback. Status 8000 only shows a toast and sends no callback.
        // Every other status, including null, reports 0.
        PayResult payResult = new PayResult((String) msg.obj);
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity.activity, "支付成功", Toast.LENGTH_SHORT).show();
            activity.callJs("orderPayWithAppCallback", "1");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity.activity, "支付结果确认中,", Toast.LENGTH_SHORT).show();
        } else {
            activity.callJs("orderPayWithAppCallback", "0");
        }
    }
}
