// Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves: floating windows over the app.
// This one adds the float's layout to the WindowManager as an application overlay (it needs the
// "draw over other apps" permission, as EasyFloat's system floats do), at the gravity and offsets given;
// dragging, side snapping and hiding in the background are not done. Called members only.
package com.lzf.easyfloat

import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

object EasyFloat {

    private class FloatWindow(val view: View, val callbacks: FloatCallbacks)

    private val floats = HashMap<String?, FloatWindow>()

    fun with(context: Context) = Builder(context)

    fun dismiss(tag: String? = null) {
        val float = floats.remove(tag) ?: return
        (float.view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(float.view)
        float.callbacks.dismiss?.invoke()
    }

    fun getFloatView(tag: String? = null): View? = floats[tag]?.view

    class Builder(private val context: Context) {
        private var tag: String? = null
        private var gravity = Gravity.START or Gravity.TOP
        private var offsetX = 0
        private var offsetY = 0
        private var layoutId = 0
        private var invokeView: OnInvokeView? = null
        private val callbacks = FloatCallbacks()

        fun setTag(tag: String?) = apply { this.tag = tag }

        fun setDragEnable(dragEnable: Boolean) = this

        fun setSidePattern(sidePattern: SidePattern) = this

        fun setShowPattern(showPattern: ShowPattern) = this

        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit) = apply { callbacks.Builder().builder() }

        fun show() {
            // Without the permission this only reports failure through createResult; EasyFloat's
            // system floats ask for the permission instead, and its current-activity floats need
            // none.
            if (!Settings.canDrawOverlays(context)) {
                callbacks.createResult?.invoke(false, "无悬浮窗权限", null)
                return
            }
            val view = LayoutInflater.from(context).inflate(layoutId, FrameLayout(context), false)
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = gravity
            params.x = offsetX
            params.y = offsetY
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
            // A repeated tag replaces the earlier entry, so its view stays on screen but dismiss
            // and getFloatView can no longer reach it; EasyFloat refuses a repeated tag through
            // createResult.
            floats[tag] = FloatWindow(view, callbacks)
            invokeView?.invoke(view)
            callbacks.createResult?.invoke(true, null, view)
            callbacks.show?.invoke(view)
        }
    }
}
