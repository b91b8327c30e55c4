/*
 * Collapsible panel. open(id) animates the panel's own height to the measured height of the chosen
 * child and swaps which child is visible. close() animates the height to zero and then hides
 * everything. opened and currentViewId hold the state. Each height animation writes
 * layoutParams.height on every frame and requests layout.
 */
package info.myun.ddhy.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children

/**
 * 聊天动态面板：每个直接子视图都必须设置ID，
 * 打开时以高度动画切换到指定的子视图，关闭时高度动画收起到0。
 */
class ChatDynamicPanelLayout(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    // 动画时长，毫秒
    private val animDuration = 200L

    private var opened = false

    val isOpened: Boolean
        get() = opened

    // 当前显示视图的ID，若为-1则说明当前为关闭状态
    var currentViewId: Int = -1
        private set

    private fun startHeightAnim() {
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // INVISIBLE rather than GONE keeps children measured, so open can read their
        // measuredHeight while they are hidden.
        child.visibility = View.INVISIBLE
        if (child.id == View.NO_ID) {
            throw IllegalStateException("ChatDynamicPanel的直接子V视图必须设置ID")
        }
    }

    fun open(id: Int) {
        currentViewId = id
        val panel = findViewById<View>(id)
        val targetHeight: Int = panel.measuredHeight
        val startHeight: Int = height
        val dHeight = targetHeight - startHeight
        // Switching between children of equal height skips the height animation and only swaps
        // visibility.
        if (dHeight != 0) {
            val animator = this.animate()
            animator.duration = animDuration
            // Only a closed panel needs to become visible, and it does so when the growth starts.
            if (!opened) {
                animator.withStartAction {
                    this.visibility = View.VISIBLE
                }
            }
            animator.setUpdateListener {
                val fraction = it.animatedValue as Float
                // animatedValue is used as progress. For example, growing from 0 to 300 gives 150
                // at 0.5.
                val targetHeightNow = startHeight + dHeight * fraction
                this.layoutParams.height = targetHeightNow.toInt()
                this.requestLayout()
            }
            animator.start()
        }

        // 隐藏上一显示视图，显示新视图
        val targetView: View? = findViewById<View>(id)
        // When the panel is already open, the first visible child fades out over half the
        // duration, then the target fades in over the other half.
        if (opened) {
            if (targetView != null) {
                val previousView: View? =
                    children.firstOrNull { child -> child.visibility == View.VISIBLE }
                if (previousView != null && previousView != targetView) {
                    val animator = previousView.animate()
                    animator.duration = animDuration / 2
                    animator.alpha(0F)
                    animator.withEndAction {
                        previousView.visibility = View.INVISIBLE
                        // Alpha goes back to 1 so this child is not transparent the next time it
                        // is shown.
                        previousView.alpha = 1F

                        targetView.visibility = View.VISIBLE
                        targetView.alpha = 0F
                        val fadeInAnimator = targetView.animate()
                        fadeInAnimator.duration = animDuration / 2
                        fadeInAnimator.alpha(1F)
                    }
                }
            }
        } else {
            // On first open the target is shown at once, with no fade.
            if (targetView != null) {
                targetView.visibility = View.VISIBLE
                targetView.post {
                    findViewById<View>(id).height
                    findViewById<View>(id).measuredHeight
                }
            }
        }

        opened = true
    }

    fun close() {
        // Closing an already closed panel does nothing.
        if (!opened) {
            return
        }

        val startHeight: Int = height
        val targetHeight = 0
        val dHeight = targetHeight - startHeight
        // State is cleared before the animation, so isOpened and currentViewId already read closed
        // while it runs.
        currentViewId = -1
        opened = false

        val animator = this.animate()
        animator.duration = animDuration
        animator.withEndAction {
            this.visibility = View.INVISIBLE
            // Hiding every child here means the next first open shows only its target.
            this.children.filter { it.visibility == View.VISIBLE }
                .forEach { view -> view.visibility = View.INVISIBLE }
        }
        animator.setUpdateListener {
            val fraction = it.animatedValue as Float
            // For example, closing from 300 gives 225 at 0.25 and 0 at the end.
            val targetHeightNow = startHeight + dHeight * fraction
            this.layoutParams.height = targetHeightNow.toInt()
            this.requestLayout()
        }
        animator.start()
    }

}
