/*
 * Bottom dialog with voice, video and cancel buttons. A voice or video choice is sent as a call
 * event carrying both customer ids from the parent fragment's ChatViewModel, and then the dialog
 * closes.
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
import info.myun.ddhy.chat.databinding.FmtChatCallDialogBinding

/**
 * 选择语音或视频通话，交给网页发起
 */
class ChatCallDialogFragment : BaseChatDialogFragment() {

    /**
     * Shares the ChatViewModel owned by the parent fragment. The dialog must therefore be shown
     * through that fragment's child FragmentManager, or requireParentFragment throws.
     */
    private val model: ChatViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FmtChatCallDialogBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FmtChatCallDialogBinding.bind(view)
        binding.voice.setOnClickListener { call(0) }
        binding.video.setOnClickListener { call(1) }
        binding.cancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the window is showing by then and these values are not
        // overwritten. The result is a full-width panel pinned to the bottom.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * [type] 0 语音 1 视频
     */
    private fun call(type: Int) {
        ChatWindowEventManager.sendCallEvent(type, model.fromCustomerId, model.toCustomerId)
        dismissAllowingStateLoss()
    }
}
