/*
 * Static reads of the device model, telephony identifiers, screen metrics and navigation-bar
 * state. The telephony reads return an empty string when permission is refused.
 */
package info.myun.ddhy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowInsets;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 需要 READ_PHONE_STATE；Android 10 起普通应用取不到，返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // getImei needs API 26 or later. Any SecurityException becomes an empty string instead
            // of propagating.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNo(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 屏幕宽度（像素） */
    public static int getScrRealWidth() {
        // Uses system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScrRealHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** 是否显示了底部导航栏 */
    public static boolean isNavigationBarExist(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // The insets are null before the decor view is attached, and that reads as no bar.
        return insets != null && insets.getSystemWindowInsetBottom() > 0;
    }

    public static int getNavigationHeight(Activity activity) {
        // Looks up the framework dimension by name and returns 0 when it is absent. It does not
        // check whether the bar is shown, so pair it with isNavigationBarExist.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
