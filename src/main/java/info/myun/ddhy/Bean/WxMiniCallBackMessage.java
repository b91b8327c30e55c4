/*
 * Write-only holder with no getters, so its fields are read only through reflection, such as a
 * JSON serializer.
 */
package info.myun.ddhy.Bean;

/**
 * 微信小程序返回的结果
 */
public class WxMiniCallBackMessage {

    private int code;
    private String ext;

    public void setCode(int code) {
        this.code = code;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
