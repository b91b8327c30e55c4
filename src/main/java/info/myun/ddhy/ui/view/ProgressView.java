/*
 * Draws a filled red bar with 8 px rounded corners. Its width is progress times the view's
 * measured width.
 */
package info.myun.ddhy.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ProgressView extends View {
    Paint paint;
    /**
     * Expected as a fraction from 0 to 1; for example, 0.25 on a 400 px wide view draws a 100 px
     * bar.
     */
    private float progress =0;
    public ProgressView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(0xfff75555);
        paint.setAntiAlias(true);
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(0, 0, Math.round(progress * getMeasuredWidth()), getMeasuredHeight());
        canvas.drawRoundRect(rectF, 8, 8, paint);
    }
    public void setProgress(float value) {
        progress = value;
        // Triggers onDraw so the new width appears.
        invalidate();
    }
}
