/*
 * Getter-only response holder; each of the three values is null when the response omits it, so
 * callers must check before using it.
 */
package info.myun.ddhy.Dto;

/**
 * 配置接口的应答：H5 主页、接口地址、业务接口域名
 */
public class AppConfigModel {

    private String domain;
    private String api;
    private String apiDoMain;

    public String getDomain() {
        return domain;
    }

    public String getApi() {
        return api;
    }

    public String getApiDoMain() {
        return apiDoMain;
    }
}
