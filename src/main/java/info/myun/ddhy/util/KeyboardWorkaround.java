/*
 * Resizes an activity's root content view when the visible window area changes, such as when the
 * soft keyboard shows or hides. assistActivity attaches a global layout listener to the first
 * child of android.R.id.content, and each layout pass calls onLayoutChanged. heightLocked starts
 * true, so no resizing happens until lockHeight(false) is called. lastUsableHeight remembers the
 * last frame bottom that was handled, so layouts that report the same value are skipped.
 */
package info.myun.ddhy.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardWorkaround {
    private boolean heightLocked = true;
    private Runnable layoutCallback;
    private int lastUsableHeight;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    public static KeyboardWorkaround assistActivity(Activity activity) {
        return new KeyboardWorkaround(activity);
    }


    private KeyboardWorkaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onLayoutChanged();
                }
            });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 计算窗口可用高度
     *
     * @return int
     */
    public int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Returns the bottom edge of the visible window frame, not a height measured from the
        // view's top; it shrinks when the keyboard covers the lower part of the window.
        return r.bottom;
    }

    /**
     * 内容视图高度
     *
     * @return int
     */
    public int contentHeight() {
        return contentView.getHeight();
    }

    /**
     * 判断键盘是否显示
     *
     * @return boolean
     */
    public boolean isKeyboardShow() {
        // True whenever the content view is taller than the visible bottom, e.g. 2000 - 1200 > 0.
        return contentHeight() - computeUsableHeight() > 0;
    }

    /**
     * 锁定高度
     *
     * @param lock whether to lock
     */
    public void lockHeight(Boolean lock) {
        heightLocked = lock;
    }

    public void setRunnable(Runnable layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    private void onLayoutChanged() {
        if (heightLocked) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != lastUsableHeight) {
            int usableHeightSansKeyboard = contentView.getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A change larger than a quarter of the current height counts as the keyboard. With
            // height 2000 and bottom 1200, the difference is 800 > 500, so the height becomes
            // 1200. When the keyboard hides, the difference is 1200 - 2000 = -800, whose absolute
            // value 800 exceeds 300, so the height becomes 1200 + 800 = 2000.
            if (Math.abs(heightDifference) > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = usableHeightSansKeyboard;
            }
            // The callback runs before requestLayout, so it sees the new layout params but not the
            // new measured size.
            if (layoutCallback != null) {
                layoutCallback.run();
            }
            contentView.requestLayout();
            lastUsableHeight = usableHeightNow;
        }
    }
}
