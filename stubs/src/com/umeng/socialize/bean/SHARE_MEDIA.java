/* Stand-in for Umeng's platform list (see com.umeng.socialize.UMShareAPI): the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
