/*
 * A confirmation dialog for a meeting request. create stores a MeetingDto in the arguments, and
 * the lazy meeting property reads it back. Confirming passes the DTO to the parent fragment's
 * ChatViewModel through signApplyMeeting, and cancelling only closes the dialog.
 */
package info.myun.ddhy.chat.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.databinding.DialogChatMeetingApplyBinding
import info.myun.ddhy.chat.repository.ChatRepository
import info.myun.ddhy.chat.repository.dto.MeetingDto

/**
 * Description：聊天见面申请对话框
 *
 */
class ChatMeetingApplyDialogFragment : DialogFragment(R.layout.dialog_chat_meeting_apply) {

    companion object {
        /**
         * Build the dialog through this method, because meeting calls requireArguments and throws
         * if the "meeting" key is absent.
         */
        fun create(meeting: MeetingDto) =
            ChatMeetingApplyDialogFragment().apply {
                arguments = bundleOf(
                    Pair("meeting", meeting)
                )
            }
    }

    private val binding: DialogChatMeetingApplyBinding by lazy {
        // requireView throws before onCreateView, so first access must come at or after
        // onViewCreated.
        DialogChatMeetingApplyBinding.bind(requireView())
    }

    private val model: ChatViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    private val meeting: MeetingDto by lazy {
        requireArguments().getSerializable("meeting") as MeetingDto
    }

    private val chatRepository = ChatRepository()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window lets only the layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //取消
        binding.btnCancel.setOnClickListener {
            // Unlike dismiss, this does not throw when the host state is already saved.
            dismissAllowingStateLoss()
        }

        //确定
        binding.btnOk.setOnClickListener {
            model.signApplyMeeting(meeting)
            dismissAllowingStateLoss()
        }

    }

}
