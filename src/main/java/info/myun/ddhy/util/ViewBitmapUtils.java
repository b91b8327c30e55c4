/*
 * Measures the view at exact pixel sizes, lays it out at the origin and draws it into a new
 * ARGB_8888 bitmap that belongs to the caller.
 */
package info.myun.ddhy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把未显示的 View 按给定尺寸排版后画成图片
 */
public class ViewBitmapUtils {

    public static Bitmap getBitmapFromView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Width and height must be positive, because createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
