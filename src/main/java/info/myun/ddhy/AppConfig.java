/*
 * Process-wide settings held in mutable public static fields. The empty URL fields stay empty
 * until something assigns them, so code that reads them earlier gets an empty string.
 */
package info.myun.ddhy;

/**
 * 应用配置。MAIN_APP_INFO_URL 是配置接口地址，其余地址由配置接口的应答填入。
 */
public class AppConfig {

    /** 配置来源："lo" 为本地调试页面，其余为线上环境名 */
    public static String MAIN_APP_INFO_SOURCE = "release";

    /** 配置接口，请求参数 ?os=and&ver=&ch=&env= */
    public static String MAIN_APP_INFO_URL = "https://config.ddhy.example/app/config";

    public static String url_local_main = "file:///android_asset/index.html";

    /** H5 主页（配置接口的 domain） */
    public static String url_main = "";

    /** 升级页 */
    public static String url_update = "";

    /** 接口地址（配置接口的 api） */
    public static String URL_API = "";

    /** 业务接口域名（配置接口的 apiDoMain） */
    public static String api_url = "";

    public static String URL_HEAD = "http";

    public static String WX_H5_PAY_URL_FILTER = "wx.tenpay.com";

    public static String WX_H5_PAY_URL = "";

    public static String BLACK_BOX = "";

    /** 首屏加载超时（毫秒） */
    public static long MAX_LOAD_FIRST_URL_OUT_TIME = 15000;

    public static boolean UPDATE_SUCCESS = true;
}
