/*
 * Getter-only holder; either field is null when absent from the input, so callers must check each
 * one.
 */
package info.myun.ddhy.Bean;

/**
 * 跳转第三方应用：有包名时启动应用，否则打开 scheme
 */
public class ThirdAppBean {

    private String packageId;
    private String scheme;

    public String getPackageId() {
        return packageId;
    }

    public String getScheme() {
        return scheme;
    }
}
