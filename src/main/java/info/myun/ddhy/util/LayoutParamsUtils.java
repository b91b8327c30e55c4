/*
 * Builds LinearLayout and RelativeLayout params from design-pixel sizes scaled by ScaleUtil.
 */
package info.myun.ddhy.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 按设计稿尺寸生成布局参数；MATCH_PARENT / WRAP_CONTENT 原样保留
 */
public class LayoutParamsUtils {

    private static int size(int px) {
        // Negative values are layout constants and pass through unchanged. A size of 100 on a
        // screen whose shorter side is 1080 px becomes 144.
        return px < 0 ? px : ScaleUtil.scaleX(px);
    }

    public static RelativeLayout.LayoutParams createRLParams(int width, int height) {
        return new RelativeLayout.LayoutParams(size(width), size(height));
    }

    public static LinearLayout.LayoutParams createLLParams(int width, int height) {
        return new LinearLayout.LayoutParams(size(width), size(height));
    }
}
