/*
 * Stand-in for Umeng share and auth (com.umeng.socialize), a sign-in and social service that no registry
 * serves. The plain stand-in has no service behind it: every share and every sign-in ends in onError.
 * Called members only (this package and its subpackages).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    static final String NO_SERVICE = "Umeng stand-in: no share or sign-in service";

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new Throwable(NO_SERVICE));
    }

    /** the service's single sign-on answers come back here: none without a service */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
