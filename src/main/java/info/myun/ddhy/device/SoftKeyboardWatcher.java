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
                            Rect r1 = new Rect();
                            // 获取当前界面可视部分,获取视窗大小
                            contentView.getWindowVisibleDisplayFrame(r1);
                            // 获取可视区域的高度
                            int screenHeight = r1.height();
                            if (lastVisibleHeight == 0) {
                                lastVisibleHeight = screenHeight;
                                return;
                            } else {
                                if (lastVisibleHeight == screenHeight) {
                                    return;
                                }
                            }
                            Log.e("xxxx", "rootViewVisibleHeight:" + lastVisibleHeight + ",visibleHeight:" + screenHeight);

                            if (lastVisibleHeight - screenHeight > 300) {
                                listener.showKeyBoard();

                                lastVisibleHeight = screenHeight;
                                layoutParams.height = screenHeight;
                                rootLayout.requestLayout();
                            } else if (screenHeight - lastVisibleHeight > 300) {
                                listener.hideKeyBoard();

                                lastVisibleHeight = screenHeight;
                                layoutParams.height = screenHeight;
                                rootLayout.requestLayout();
                            }
                        });
        layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
    }

    public interface KeyboardListener {
        void showKeyBoard();

        void hideKeyBoard();
    }




}
