/*
 * Getter-only holder filled by deserialization; missing keys leave userName and path null and type
 * 0.
 */
package info.myun.ddhy.Bean;

/**
 * 打开微信小程序的参数
 */
public class LiteAppModel {

    private String userName;
    private String path;
    private int type;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
