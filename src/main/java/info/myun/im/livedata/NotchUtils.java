/*
 * Detects whether the activity's screen has a notch and estimates its height in pixels.
 * hasNotchScreen and getNotchHeight run the same checks in the same order: a system property read
 * by reflection, three vendor-specific probes, the platform DisplayCutout from API 28, and lastly
 * the status bar height. getNotchHeight returns the value from the first source whose check
 * passes, so a device passing several checks gets the earliest one's height. Reflection failures
 * are caught inside each helper and turn into false or 0. The cutout paths read the decor view's
 * root window insets, which exist only once the window is attached.
 */
package info.myun.im.livedata;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {

    private static final int FT_FEATURE_NOTCH = 0x00000020;
    private static final int NOTCH_FLAG = 0x00000008;

    /**
     * Looks up the platform dimension status_bar_height by name; getIdentifier returns 0 when it
     * is not found, and then this returns 0.
     */
    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static DisplayCutout getDisplayCutout(
            Activity activity
    ) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            // Returns null below API 28 or while the decor view has no root insets, and callers
            // treat null as no cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    return rootWindowInsets.getDisplayCutout();
                }
            }
        }
        return null;
    }

    /**
     * 刘海屏判断
     */
    public static boolean hasNotchScreen(
            Activity activity
    ) {
        // Any single check is enough; the last one treats a status bar of at least 80 pixels as a
        // notch, so a 96-pixel status bar counts even if every other probe fails.
        return getSystemPropertyInt("", activity) == 1 || isHuaweiNotchSupported(
                activity
        ) || isOppoNotchSupported(activity) || isVivoNotchSupported(activity) || (getDisplayCutout(
                activity
        ) != null) || getStatusBarHeight(activity) >= 80;
    }

    public static int getNotchHeight(Activity activity) {
        if (getSystemPropertyInt("", activity) == 1) {
            return getXiaoMINotchHeight(activity);
        } else if (isHuaweiNotchSupported(activity)) {
            return getHuaweiNotchHeight(activity);
        } else if (isOppoNotchSupported(activity)) {
            return getOppoNotchHeight(activity);
        } else if (isVivoNotchSupported(activity)) {
            return getVivoNotchHeight(activity);
        } else if (getDisplayCutout(activity) != null) {
            return getPNotchHeight(activity);
        }
        // Fallback when no check matched, so the result is the status bar height even on screens
        // without a notch.
        return getStatusBarHeight(activity);
    }

    public static int getPNotchHeight( Activity activity) {
        int notchHeight = 0;
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //这里是P对刘海屏的支持，获取刘海屏的高度
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                DisplayCutout displayCutout = rootWindowInsets != null ? rootWindowInsets.getDisplayCutout() : null;
                if (displayCutout != null) {
                    // The safe top inset is how far content must stay from the top edge to clear
                    // the cutout; stays 0 below API 28 or with no cutout.
                    notchHeight = displayCutout.getSafeInsetTop();
                }
            }
        }
        return notchHeight;
    }

    public static int getVivoNotchHeight(Context context) {
        // Converted with the current density; see dpToPx for the rounding.
        return dpToPx(context, 27.0f); // 27dp
    }

    public static int getOppoNotchHeight(Context context) {
        // A fixed pixel value that is not scaled by density, unlike the dp-based height above.
        return 80;
    }

    public static int getHuaweiNotchHeight(Context context) {
        int[] size = {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Invoked as a static method; the array's second element is taken as the height, and
            // it stays 0 when any reflection step throws, since the default {0, 0} is kept.
            size = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (Exception ignored) {
        }
        return size[1];

    }

    public static int getXiaoMINotchHeight(Activity activity) {
        return getStatusBarHeight(
                activity
        );
    }

    private static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 27 dp at density 2.75 is
        // 74.25, plus 0.5 gives 74.75, which truncates to 74.
        return (int) (dipValue * scale + 0.5f);
    }

    private static boolean isManufacturerEmpty() {
        return "".equals(Build.MANUFACTURER);
    }

    /**
     * 通过反射读取系统属性
     */
    private static int getSystemPropertyInt(String index, Activity activity) {
        int ret = 0;
        // The reflective read runs only when the manufacturer check passes; otherwise the method
        // returns 0 without any lookup.
        if (isManufacturerEmpty()) {
            try {
                ClassLoader cl = activity.getClassLoader();
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                // The second argument is the default getInt returns for an unset property, so an
                // unset property also yields 0.
                ret = (int) get.invoke(SystemProperties, new String(index), 0);
            } catch (ClassNotFoundException e) {
                // Each caught failure is printed and leaves ret at its initial 0.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private static boolean isOppoNotchSupported(Context context) {
        // A plain PackageManager feature query, so unlike the reflective probes it needs no try
        // block.
        return context.getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean isVivoNotchSupported(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Catching Throwable turns a missing class or method, or any error thrown by the call,
            // into false.
            return (boolean) get.invoke(FtFeature, FT_FEATURE_NOTCH);
        } catch (Throwable e) {
            return false;
        }

    }

    private static boolean isHuaweiNotchSupported(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Same reflective pattern as getHuaweiNotchHeight, but asks whether a notch exists
            // rather than its size; any failure gives false.
            return ((boolean) get.invoke(HwNotchSizeUtil));
        } catch (Throwable e) {
            return false;
        }
    }
}
