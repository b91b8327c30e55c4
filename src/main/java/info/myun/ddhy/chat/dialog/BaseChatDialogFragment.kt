/*
 * Keeps the dialog the framework builds and only swaps its window background for a transparent
 * one, so subclass layouts draw their own shape. If window is null, nothing changes.
 */
package info.myun.ddhy.chat.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * 聊天页面中的对话框：透明背景，内容由子类的布局决定
 */
open class BaseChatDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
