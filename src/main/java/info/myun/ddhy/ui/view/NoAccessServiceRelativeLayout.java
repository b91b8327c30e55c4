/*
 * A RelativeLayout that reports accessibility click and long-click actions as handled without
 * running them, so accessibility services cannot trigger taps through it. All other actions get
 * the default handling.
 */
package info.myun.ddhy.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

public class NoAccessServiceRelativeLayout extends RelativeLayout {
    public NoAccessServiceRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // The || short-circuits: for click or long-click, true is returned and super is never
        // called.
        return (action == AccessibilityNodeInfo.ACTION_CLICK
                || action == AccessibilityNodeInfo.ACTION_LONG_CLICK)
                || super.performAccessibilityAction(action, arguments);
    }

    public NoAccessServiceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAccessServiceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoAccessServiceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
