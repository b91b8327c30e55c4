/*
 * Sizes this panel to the height the soft keyboard takes and tells a listener when the keyboard
 * opens or closes. On attach it shows two zero-width, full-height popups anchored to the panel.
 * Only one of them resizes for the input method, and global-layout listeners feed each popup's
 * visible frame height into a field. The difference between the two fields becomes this view's
 * layout height, and a posted call then notifies the listener.
 */
package info.myun.ddhy.chat.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import kotlin.math.abs

class ChatSoftKeyboardPanel @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var appVisibleDisplayHeight = 0
    private var appContentVisibleDisplayHeight = 0
    private var listener: SoftKeyboardListener? = null
    private val popupWindows = mutableListOf<PopupWindow>()

    private fun adjustLayoutHeight() {
        // Runs only once both heights are known and the resizing popup's height is not the larger.
        // Example: 2000 and 1200 give a height of 800.
        if (appVisibleDisplayHeight > 0 && appContentVisibleDisplayHeight > 0 && appVisibleDisplayHeight >= appContentVisibleDisplayHeight) {
            val requireHeight = appVisibleDisplayHeight - appContentVisibleDisplayHeight
            layoutParams.height = requireHeight
            requestLayout()
            // Posted so the state is reported after the queued layout request, using the heights
            // as they stand then.
            post {
                notifyKeyboardState(this)
            }
        }
    }

    private fun requireActivity(): Activity {
        var context = context
        // Follows baseContext through the wrappers until it reaches an Activity. A non-wrapper
        // context, or a chain with no Activity, ends in the exception.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            } else {
                context = context.baseContext
            }
        }
        throw IllegalStateException("没有找到Activity")
    }

    private fun requireWindow(): Window {
        windowToken
        return requireActivity().window
    }

    private fun onContentLayoutChanged(popupWindow: PopupWindow, panel: ChatSoftKeyboardPanel) {
        val rect = Rect()
        popupWindow.contentView.getWindowVisibleDisplayFrame(rect)
        panel.setAppContentVisibleDisplayHeight(rect.height())
    }

    private fun setAppContentVisibleDisplayHeight(height: Int) {
        if (appContentVisibleDisplayHeight != height) {
            val diff = abs(height - appContentVisibleDisplayHeight)
            appContentVisibleDisplayHeight = height
            // Only a change of at least a fifth of the new height triggers a relayout; smaller
            // changes are stored without one. The first value after 0 always passes: 0 to 2000
            // gives 2000 ≥ 400.
            if (diff >= height / 5) {
                println("输出内容高度" + height)
                adjustLayoutHeight()
            }
        }
    }

    private fun setAppVisibleDisplayHeight(height: Int) {
        if (appVisibleDisplayHeight != height) {
            val diff = abs(height - appVisibleDisplayHeight)
            appVisibleDisplayHeight = height
            if (diff >= height / 5) {
                println("输出总体高度" + height)
                adjustLayoutHeight()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val visibleWindow = PopupWindow(context)
        val contentWindow = PopupWindow(context)

        // Zero width keeps the popup from covering content, and full height makes its frame span
        // the window. This one uses ADJUST_NOTHING; the other uses ADJUST_RESIZE, so its frame
        // shrinks for the keyboard.
        visibleWindow.width = 0
        visibleWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        visibleWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        visibleWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        visibleWindow.contentView = View(context)

        contentWindow.width = 0
        contentWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        contentWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        contentWindow.contentView = View(context)

        visibleWindow.contentView.viewTreeObserver.addOnGlobalLayoutListener {
            onVisibleLayoutChanged(visibleWindow, this)
        }

        contentWindow.contentView.viewTreeObserver.addOnGlobalLayoutListener {
            onContentLayoutChanged(contentWindow, this)
        }
        visibleWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0)
        contentWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0)
        popupWindows.addAll(listOf(visibleWindow, contentWindow))
    }

    override fun onDetachedFromWindow() {
        // Both popups are dismissed here. Clearing the list lets a later attach add a fresh pair.
        popupWindows.forEach { it.dismiss() }
        popupWindows.clear()
        super.onDetachedFromWindow()
    }

    fun setSoftKeyboardListener(listener: SoftKeyboardListener) {
        this.listener = listener
    }

    private fun onVisibleLayoutChanged(popupWindow: PopupWindow, panel: ChatSoftKeyboardPanel) {
        val rect = Rect()
        popupWindow.contentView.getWindowVisibleDisplayFrame(rect)
        panel.setAppVisibleDisplayHeight(rect.height())
    }

    private fun notifyKeyboardState(panel: ChatSoftKeyboardPanel) {
        val listener = panel.listener
        if (listener != null) {
            // The keyboard counts as open when it takes more than a fifth of the full height, as
            // in 2000 - 1200 = 800 > 400. Shrink needs equal heights, and a smaller nonzero gap
            // reports nothing.
            if (panel.appVisibleDisplayHeight - panel.appContentVisibleDisplayHeight > (panel.appVisibleDisplayHeight / 5)) {
                listener.onSoftKeyboardPopup()
            } else {
                if (panel.appVisibleDisplayHeight == panel.appContentVisibleDisplayHeight) {
                    listener.onSoftKeyboardShrink()
                }
            }
        }
    }

    interface SoftKeyboardListener {
        fun onSoftKeyboardPopup()
        fun onSoftKeyboardShrink()
    }
}
