/*
 * Bottom dialog offering report, blacklist and cancel. Report and blacklist forward to
 * ChatWindowEventManager using data from the parent fragment's ChatViewModel, and every button
 * closes the dialog.
 */
package info.myun.ddhy.chat.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.ChatWindowEventManager
import info.myun.ddhy.chat.databinding.FmtChatMoreDialogBinding

/**
 * 更多：举报对方或将对方加入黑名单，交给网页处理
 */
class ChatMoreDialogFragment : BaseChatDialogFragment() {

    private val model: ChatViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FmtChatMoreDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FmtChatMoreDialogBinding.bind(view)
        binding.report.setOnClickListener {
            // Report needs the full target customer; if that is not loaded yet, nothing is sent,
            // but the dialog still closes.
            model.targetCustomer?.let { ChatWindowEventManager.sendUserReport(it) }
            dismissAllowingStateLoss()
        }
        binding.blacklist.setOnClickListener {
            // Blacklist needs only toCustomerId, so it is sent even before the target customer has
            // loaded.
            ChatWindowEventManager.sendUserBlacklist(model.toCustomerId)
            dismissAllowingStateLoss()
        }
        // dismissAllowingStateLoss avoids an exception if the click arrives after the host has
        // saved its state.
        binding.cancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }
}
