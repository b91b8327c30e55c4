/*
 * Stand-in for WaveLineView (jaygoo.widget.wlv), which no registry serves: a renderer (a SurfaceView drawing
 * animated sound waves). This one is a plain View that draws a sine line, moving while the animation runs.
 * Called members only.
 */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class WaveLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int backGroundColor;
    private boolean running;
    private boolean paused;
    private float phase;

    public WaveLineView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
    }

    public void setBackGroundColor(int color) {
        backGroundColor = color;
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    public void stopAnim() {
        running = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void release() {
        running = false;
    }

    private boolean isRunning() {
        return running && !paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backGroundColor);
        float middle = getHeight() / 2f;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 0; x <= getWidth(); x += 4) {
            path.lineTo(x, middle + (float) Math.sin(x / 40f + phase) * middle / 2);
        }
        canvas.drawPath(path, paint);
        if (isRunning()) {
            phase += 0.2f;
            postInvalidateOnAnimation();
        }
    }
}
