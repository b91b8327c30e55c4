/*
 * Read-only holder with private fields, no setters and no constructor, so it can only be filled by
 * reflection, such as a JSON mapper. Keys missing from the input leave strings null and ints 0.
 */
package info.myun.ddhy.Bean;

/**
 * startAppTiming 的参数：在某个应用页停留计时，到达必须时长后回调 backUrl
 */
public class AppTiming {

    private String appId;
    private int appSysNo;
    private int suggestTime;
    private int mustTime;
    private String cycleSysNoSuggest;
    private String cycleSysNoMust;
    private String backUrl;

    public String getAppId() {
        return appId;
    }

    public int getAppSysNo() {
        return appSysNo;
    }

    public int getSuggestTime() {
        return suggestTime;
    }

    public int getMustTime() {
        return mustTime;
    }

    public String getCycleSysNoSuggest() {
        return cycleSysNoSuggest;
    }

    public String getCycleSysNoMust() {
        return cycleSysNoMust;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
