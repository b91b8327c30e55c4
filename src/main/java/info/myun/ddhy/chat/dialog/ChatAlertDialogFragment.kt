/*
 * Confirmation dialog fragment that shows a title and a message with cancel and confirm buttons,
 * and runs onConfirm only when confirm is pressed.
 */
package info.myun.ddhy.chat.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 确认对话框：点击确定时执行 [onConfirm]；旋转屏幕时保留实例，[onConfirm] 随之保留
 */
class ChatAlertDialogFragment(
    private val title: String = "",
    private val message: String = "",
    private val onConfirm: () -> Unit = {}
) : DialogFragment() {

    // Keeping the instance keeps the constructor arguments through configuration changes. Without
    // it, a recreated fragment would be built with the default empty title, empty message and a
    // callback that does nothing.
    init {
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    // Cancel has no listener, so pressing it only closes the dialog.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .create()
}
