/*
 * Draws one bitmap stretched to fill the view's bounds, using anti-aliasing and bitmap filtering.
 * The bitmap comes either from BitmapCache under a key or from a Bitmap set directly.
 */
package info.myun.ddhy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import info.myun.ddhy.cache.BitmapCache;

public class Image extends View {
    private Bitmap bitmap;
    private String imageUrl;      //缓存图片 更新数据时更新这里
    protected Rect clipRect = new Rect();
    protected PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
            0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Image(Context context) {
        super(context);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = super.getWidth();
        clipRect.bottom = super.getHeight();
        // A set key takes priority: if the cache has nothing for it, nothing is drawn, even when a
        // bitmap was also set.
        if (imageUrl != null) {
            Bitmap bitmapCache =  BitmapCache.load(imageUrl);
            if (bitmapCache != null) {
                // A null source rect means the whole bitmap, which is scaled to the view without
                // keeping its aspect ratio.
                canvas.drawBitmap(bitmapCache, null, clipRect,null);
            }
        } else if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, clipRect, null);
        }
    }
    /**
     * Neither setter redraws the view, so callers must call invalidate afterwards, as HeaderView
     * does.
     */
    public void setImage(Bitmap image) {
        bitmap = image;
    }
    public void setImg(String url) {
        imageUrl = url;
    }
}
