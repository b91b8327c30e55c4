// Stand-in for EasyFloat's FloatCallbacks (com.lzf.easyfloat.interfaces), not served: the callbacks
// registered with registerCallback { }. Called members only.
package com.lzf.easyfloat.interfaces

import android.view.View

class FloatCallbacks {

    internal var createResult: ((Boolean, String?, View?) -> Unit)? = null
    internal var show: ((View) -> Unit)? = null
    internal var dismiss: (() -> Unit)? = null

    inner class Builder {
        fun createResult(action: (isCreated: Boolean, msg: String?, view: View?) -> Unit) {
            createResult = action
        }

        fun show(action: (View) -> Unit) {
            show = action
        }

        fun dismiss(action: () -> Unit) {
            dismiss = action
        }
    }
}
