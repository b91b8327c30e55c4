/*
 * Fills a fixed-size red rounded square at the origin, side ScaleUtil.scaleX(22) and corner radius
 * scaleX(11), overriding the paint colour and ignoring the shape's own size.
 */
package info.myun.ddhy.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import info.myun.ddhy.util.ScaleUtil;

public class RoundedBadgeShape extends Shape {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(0xFFF80000); //设置背景颜色
        canvas.drawRoundRect(new RectF(0f, 0f,  ScaleUtil.scaleX(22),  ScaleUtil.scaleX(22)),  ScaleUtil.scaleX(11), ScaleUtil.scaleX(11), paint); //绘制圆角矩形
    }
}
