/*
 * Draws a red circle: a rounded rectangle scaleX(22) on each side, with corner radius scaleX(11),
 * half its side. It sets the paint colour itself and ignores the shape's resized bounds.
 */
package info.myun.ddhy.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import info.myun.ddhy.util.ScaleUtil;

public class RedDotShape extends Shape {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(0xfff80000);

        canvas.drawRoundRect(new RectF(0,0,ScaleUtil.scaleX(22),ScaleUtil.scaleX(22)),ScaleUtil.scaleX(11),ScaleUtil.scaleX(11),paint);
    }
}
