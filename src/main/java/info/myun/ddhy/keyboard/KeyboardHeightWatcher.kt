/*
 * Reports the soft keyboard height by watching the activity's first content child on every global
 * layout pass. On each pass it takes the gap between the view's bottom edge on screen and the
 * bottom of the window's visible display frame as the keyboard height. heightCallback fires only
 * when that value differs from the stored keyboardHeight.
 */
package info.myun.ddhy.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import kotlin.math.max

internal class KeyboardHeightWatcher(
    activity: Activity,
    private val heightCallback: (Int) -> Unit) {

    private var scratchHeight = 0
    private val contentView: View
    private var contentLayoutParams: FrameLayout.LayoutParams? = null
    var keyboardHeight = 0
        private set

    init {
        val contentView = activity.findViewById<View>(android.R.id.content) as FrameLayout
        this.contentView = contentView.getChildAt(0)
        this.contentView.viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutChanged(this)
        }
        this.contentLayoutParams = this.contentView.layoutParams as FrameLayout.LayoutParams
    }

    private fun onLayoutChanged(watcher: KeyboardHeightWatcher) {
        watcher.updateKeyboardHeight()
    }

    private fun updateKeyboardHeight() {
        val viewBottom = visibleFrameBottom
        val location = IntArray(2)
        contentView.getLocationOnScreen(location)
        // the part of the content hidden below the visible frame is the keyboard
        val height = max(0, location[1] + contentView.height - viewBottom)
        // Layout passes that leave the height unchanged do not call the callback again.
        if (height != keyboardHeight) {
            keyboardHeight = height
            heightCallback(height)
        }
    }

    private val visibleFrameBottom: Int
        private get() {
            val visibleFrame = Rect()
            contentView.getWindowVisibleDisplayFrame(visibleFrame)
            return visibleFrame.bottom
        }
}
