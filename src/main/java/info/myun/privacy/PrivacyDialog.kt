package info.myun.privacy

import android.app.Activity

/**
 * 隐私协议弹窗：展示后把用户的选择（同意 true / 不同意 false）交给 [onResult]
 */
interface PrivacyDialog {
    fun show(activity: Activity, onResult: (Boolean) -> Unit)
}
