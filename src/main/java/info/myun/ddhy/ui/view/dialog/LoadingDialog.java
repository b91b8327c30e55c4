/*
 * Shows a modal loading indicator: a centered image that spins continuously while the dialog is
 * visible, and touching outside does not close it. The layout and animation are built once in the
 * constructor. show starts the rotation after the view is posted, and dismiss stops it before
 * closing. setMessage stores the text and applies it only when messageView has been set.
 */
package info.myun.ddhy.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.myun.ddhy.R;
import info.myun.ddhy.util.ScaleUtil;

public class LoadingDialog extends Dialog {
    ImageView loadingImage;

    RotateAnimation rotateAnimation;
    private DisplayMetrics metrics;
    /**
     * Kept in the field so the text survives even when there is no message view to show it yet.
     */
    private String message = "正在努力为您加载,请稍等";
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setCanceledOnTouchOutside(false);
        initLayout(context);
    }

    private void initLayout(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        LinearLayout panelLayout = new LinearLayout(context);
        panelLayout.setOrientation(LinearLayout.VERTICAL);
        panelLayout.setGravity(Gravity.CENTER);
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.ll_loading_outside);

        // A square of 114 design units, converted by ScaleUtil.scaleX so it scales with the screen
        // width.
        LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(ScaleUtil.scaleX(114), ScaleUtil.scaleX(114));
        panelLayout.addView(loadingImage, loadingImageParams);

        // The pivot is at half the image's own width and height, so it spins in place. A linear 0
        // to 360 degree turn over 1000 ms, repeated forever, gives one turn per second at constant
        // speed.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setDuration(1000);
        setContentView(panelLayout);
    }

    @Override
    public void dismiss() {
        // The animation is cleared before closing so the infinite rotation does not keep running
        // on a detached view.
        loadingImage.clearAnimation();
        super.dismiss();
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // post defers the start until the view is attached, so the relative pivot is computed from
        // its real size.
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                loadingImage.startAnimation(rotateAnimation);
            }
        });
    }
}
