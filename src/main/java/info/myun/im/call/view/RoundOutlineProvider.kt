/*
 * Clips a view to a rounded rectangle with a fixed corner radius that covers the view's full
 * current size.
 */
package info.myun.im.call.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider (private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
