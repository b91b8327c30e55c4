/*
 * Read-only share request with no setters or constructor, filled by deserialization. shareType
 * picks the target and shareMedia the content kind. The remaining string fields are null whenever
 * the input omits them, and the int fields are 0.
 */
package info.myun.ddhy.Bean;

/**
 * 分享参数。shareType：0 分享面板，1 微信好友，2 朋友圈；shareMedia：0 网页，1 二维码海报，2 base64 图片，3 小程序
 */
public class WxShareBean {

    private int shareType;
    private int shareMedia;
    private String imgUrl;
    private String link;
    private String desc;
    private String groupTitle;
    private String userName;
    private String shareUrl;
    private String shareTitle;
    private int mType;

    public int getShareType() {
        return shareType;
    }

    public int getShareMedia() {
        return shareMedia;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getUserName() {
        return userName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getmType() {
        return mType;
    }

    /**
     * Prints every field for logging a share request; null strings print as 'null'. String fields
     * are wrapped in single quotes and the int codes are left bare, so a missing link shows as
     * link='null'.
     */
    @Override
    public String toString() {
        return "WxShareBean{shareType=" + shareType + ", shareMedia=" + shareMedia + ", imgUrl='" + imgUrl
                + "', link='" + link + "', desc='" + desc + "', groupTitle='" + groupTitle + "', userName='" + userName
                + "', shareUrl='" + shareUrl + "', shareTitle='" + shareTitle + "', mType=" + mType + "}";
    }
}
