/*
 * Pulls only the resultStatus field out of the raw result string; all other fields are ignored.
 */
package info.myun.ddhy.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝结果串 resultStatus={...};memo={...};result={...} 的解析
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                // Takes the text between the opening brace and the last closing brace, e.g.
                // resultStatus={9000} gives 9000. Null or empty input leaves the status null.
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.lastIndexOf("}"));
            }
        }
    }

    /**
     * 9000 支付成功，8000 结果确认中，其余为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
