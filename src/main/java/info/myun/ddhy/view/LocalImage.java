/*
 * Draws one bitmap stretched to the view's full bounds. If a cache key is set, the bitmap is
 * looked up in BitmapCache on every draw; otherwise a directly held bitmap is drawn. The setters
 * do not invalidate, so callers must call invalidate to see a change.
 */
package info.myun.ddhy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import info.myun.ddhy.cache.BitmapCache;

public class LocalImage extends View {
    private String imagePath;
    private Bitmap bitmap;
    protected Rect drawRect = new Rect();
    /**
     * Anti-aliasing and bitmap filtering smooth the image when it is scaled to a size other than
     * its own.
     */
    protected PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public LocalImage(Context context) {
        super(context);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(this.drawFilter);
        this.drawRect.left = 0;
        this.drawRect.top = 0;
        this.drawRect.right = super.getWidth();
        this.drawRect.bottom = super.getHeight();
        if (imagePath != null) {
            // The lookup happens on every draw, so a replaced cache entry shows on the next
            // redraw, and a missing entry draws nothing.
            Bitmap bitmap = BitmapCache.load(imagePath);
            if (bitmap != null) canvas.drawBitmap(bitmap, null, drawRect, null);
        } else {
            if (bitmap != null) canvas.drawBitmap(this.bitmap, null, this.drawRect, null);
        }
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImg(String image) {
        this.imagePath = image;
    }
}
