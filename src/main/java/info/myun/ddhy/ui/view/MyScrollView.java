/*
 * Forces a ScrollView's height to exactly half the screen's pixel height, whatever its parent
 * allows. Width is measured as usual.
 */
package info.myun.ddhy.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 * 高度固定为屏幕高度一半的ScrollView
 */

public class MyScrollView extends ScrollView {
    /**
     * Kept from the constructor for the Activity cast in onMeasure.
     */
    private Context context;

    public MyScrollView(Context context) {
        super(context);
        bindContext(context);
    }

    private void bindContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Needs an Activity context. Any other context throws ClassCastException, which is
            // caught, so the parent's height spec is then used unchanged.
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            // With heightPixels of 1920 the view measures exactly 960 px tall. Integer division
            // drops the half pixel on odd heights.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(outMetrics.heightPixels / 2, MeasureSpec.EXACTLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContext(context);
    }
}
