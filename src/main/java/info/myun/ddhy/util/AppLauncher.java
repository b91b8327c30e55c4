/*
 * Checks whether a package is installed by asking the package manager for its info, and starts an
 * app through its launch intent.
 */
package info.myun.ddhy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import info.myun.ddhy.APP;

/**
 * 第三方应用：是否安装、启动
 */
public class AppLauncher {

    public static boolean isInstallByread(String packageName) {
        try {
            APP.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK allows starting from a context that is not an activity; the package must have a
        // launch activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
