/*
 * Holds an app update's description text, version string and download URL, read back through plain
 * getters.
 */
package info.myun.ddhy.Net;

public class UpdateInfo {

    private String info;
    private String ver;
    private String downloadUrl;

    public UpdateInfo() {
        this.info = info;
        this.ver = ver;
        this.downloadUrl = downloadUrl;
    }
    /**
     * Sets all three fields at once.
     */
    public UpdateInfo(String info, String ver, String downloadUrl) {
        this.info = info;
        this.ver = ver;
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getVer() {
        return ver;
    }

    /**
     * Each setter returns this, so calls can be chained, as in new
     * UpdateInfo().setVer(v).setDownloadUrl(u).
     */
    public UpdateInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateInfo setInfo(String info) {
        this.info = info;
        return this;
    }

    public UpdateInfo setVer(String ver) {
        this.ver = ver;
        return this;
    }
}
