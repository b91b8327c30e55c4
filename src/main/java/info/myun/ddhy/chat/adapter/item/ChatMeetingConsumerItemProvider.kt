/*
 * Renders a chat message carrying a meeting offer and lets the viewer pay to join it. convert
 * fills the title and a styled price line from the message's meeting. Tapping the registered
 * confirm button opens a ChatAlertDialogFragment, and accepting it passes the meeting to
 * chatViewModel.signMeeting. The companion lets a screen subscribe to fragment results under a key
 * built from this class name, turning the "data" bundle entry back into a MeetingDto.
 */
package info.myun.ddhy.chat.adapter.item

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import info.myun.ddhy.chat.dialog.ChatAlertDialogFragment
import info.myun.ddhy.chat.repository.dto.MeetingDto
import java.text.NumberFormat

class ChatMeetingConsumerItemProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(800, R.layout.item_chat_message_meeting_cusumer, model, fragmentManager) {

    companion object {
        private val confirmResultKey = ChatMeetingConsumerItemProvider::class.java.name + "_click_confirm"

        /**
         * Registers on the given FragmentManager under confirmResultKey, scoped to the lifecycle
         * owner. The cast throws if the bundle has no "data" entry or that entry is not a
         * MeetingDto.
         */
        fun setMeetingPushResultListener(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner, listener: OnMeetingConfirmResultListener) {
            fragmentManager.setFragmentResultListener(confirmResultKey, lifecycleOwner) { _, result ->
                val meeting = result.getSerializable("data") as MeetingDto
                listener.onOnMeetingConfirm(meeting)
            }
        }
    }

    init {
        // Without this registration the adapter would not route taps on the confirm button to
        // onChildClick.
        addChildClickViewIds(R.id.btn_meeting_confirm)
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        // When the message has no meeting, nothing is set and both views keep their current text.
        item.meeting?.let {
            holder.setText(R.id.tv_title, "对方给你发送了${it.subject_title}约单")
            // The deposit is used when set, else the full point value. The number gets
            // default-locale grouping, so 12500 shows as "12,500" in an English locale.
            val priceFormat = NumberFormat.getInstance().format(it.deposit_point ?: it.point)
            holder.setText(R.id.content, HtmlCompat.fromHtml("您需要预支付<span style=\"color:#ff6815\">${priceFormat}</span>豆参与约会哦~", HtmlCompat.FROM_HTML_MODE_COMPACT))
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: ChatMessage, position: Int) {
        when (view.id) {
            R.id.btn_meeting_confirm -> {
                data.meeting?.let {
                    // The dialog text uses the same deposit-or-point value, but unformatted.
                    val fragment = ChatAlertDialogFragment("约会", "确认支付${it.deposit_point ?: it.point}豆发起约会？") {
                        confirmMeeting(this, it)
                    }
                    fragment.show(fragmentManager, "meeting_sign")
                }
            }
        }
    }

    private fun confirmMeeting(provider: ChatMeetingConsumerItemProvider, meeting: MeetingDto) {
        provider.chatViewModel.signMeeting(meeting)
    }

    /**
     * Always true, so the send time is shown whatever the previous item is.
     */
    override fun shouldShowSendTime(item: ChatMessage, prevItem: ChatMessage?): Boolean = true

    interface OnMeetingConfirmResultListener {
        fun onOnMeetingConfirm(meeting: MeetingDto)
    }
}
