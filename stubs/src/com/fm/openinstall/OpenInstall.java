/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry serves: an install-attribution
 * service. This plain stand-in has no attribution server to ask, so an install carries no channel and no data.
 * Called members only.
 */
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context, String appKey) {
        // no attribution server to register the key with
    }

    public static void getInstall(AppInstallAdapter adapter) {
        // Always empty; OpenInstall's server fills these.
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }
}
