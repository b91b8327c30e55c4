/*
 * Mutable holder, so code can build it directly as well as through deserialization. type is a
 * plain int, so values outside 1 and 2 fall outside the listed channels.
 */
package info.myun.ddhy.Bean;

/**
 * App 支付参数：type 1 支付宝，2 微信
 */
public class NowPayModel {

    private int type;
    private String payInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
