/*
 * Treats a large change in the window's visible height as the soft keyboard opening or closing. On
 * each global layout of the root layout, it compares the visible frame's height with the last
 * recorded one. Past the threshold it tells the listener and sets the root layout's height to the
 * new visible height.
 */
package info.myun.ddhy.device;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class SoftKeyboardWatcher {

    private int lastVisibleHeight;
    private FrameLayout rootLayout;
    private FrameLayout.LayoutParams layoutParams;
    private View contentView;




    public void init(FrameLayout rootLayout, View mContentView,KeyboardListener listener) {
        this.rootLayout = rootLayout;
        this.contentView = mContentView;
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        () -> {
                            Rect visibleFrame = new Rect();
                            // 获取当前界面可视部分,获取视窗大小
                            contentView.getWindowVisibleDisplayFrame(visibleFrame);
                            // 获取可视区域的高度
                            int visibleHeight = visibleFrame.height();
                            // Zero means there is no baseline yet, so the first layout pass only
                            // records the height.
                            if (lastVisibleHeight == 0) {
                                lastVisibleHeight = visibleHeight;
                                return;
                            } else {
                                if (lastVisibleHeight == visibleHeight) {
                                    return;
                                }
                            }
                            Log.e("xxxx", "rootViewVisibleHeight:" + lastVisibleHeight + ",visibleHeight:" + visibleHeight);

                            // Changes of 300 px or less are ignored and do not move the baseline.
                            // For example, 1920 to 1200 (a drop of 720) calls showKeyBoard, while
                            // 1920 to 1800 leaves lastVisibleHeight at 1920.
                            if (lastVisibleHeight - visibleHeight > 300) {
                                listener.showKeyBoard();

                                lastVisibleHeight = visibleHeight;
                                layoutParams.height = visibleHeight;
                                rootLayout.requestLayout();
                            } else if (visibleHeight - lastVisibleHeight > 300) {
                                listener.hideKeyBoard();

                                lastVisibleHeight = visibleHeight;
                                layoutParams.height = visibleHeight;
                                rootLayout.requestLayout();
                            }
                        });
        // The listener writes height into these params, so they must be the root layout's own
        // params object.
        layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
    }

    public interface KeyboardListener {
        void showKeyBoard();

        void hideKeyBoard();
    }




}
