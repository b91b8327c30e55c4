/*
 * code can be read back through a getter. errmsg has only a setter, so it is read only through
 * reflection, such as a JSON serializer.
 */
package info.myun.ddhy.Bean;

/**
 * 微信支付结果
 */
public class WxPayCallBackMessage {

    private int code;
    private String errmsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
