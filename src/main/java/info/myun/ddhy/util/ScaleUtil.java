/*
 * Scales design pixels by the ratio of the screen's shorter side to 750. A 1080 px shorter side
 * gives a ratio of 1.44, so scale(100) returns 144. Until init runs, the system display metrics
 * are used.
 */
package info.myun.ddhy.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 按 750px 宽的设计稿缩放尺寸；MainActivity 启动时以当前屏幕初始化一次
 */
public class ScaleUtil {

    private static final float DESIGN_WIDTH = 750f;

    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static void init(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    private static float ratio() {
        return Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
    }

    public static int scaleX(int px) {
        return Math.round(px * ratio());
    }

    public static int scale(int px) {
        return Math.round(px * ratio());
    }

    public static float scaleTextSize(int px) {
        // Returns sp: 30 design px at ratio 1.44 is 43.2 px, which divided by a scaledDensity of
        // 3.0 gives 14.4.
        return px * ratio() / metrics.scaledDensity;
    }
}
