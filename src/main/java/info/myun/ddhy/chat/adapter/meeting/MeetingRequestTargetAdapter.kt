/*
 * Shows an incoming meeting request with the other user's nickname, the price and length, and the
 * subject, and lets the user accept or reject it. Both buttons go through a confirmation dialog
 * whose callback calls agreeMeeting with true or false.
 */
package info.myun.ddhy.chat.adapter.meeting

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import info.myun.ddhy.chat.dialog.ChatAlertDialogFragment

class MeetingRequestTargetAdapter(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        1010,
        R.layout.item_chat_meeting_request_target,
        model,
        fragmentManager
    ) {
    init {
        addChildClickViewIds(R.id.btn_accept, R.id.btn_reject)
    }

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        item.meetingRequest?.let {
            // Because let is inline, this return leaves convert itself. A request without meeting
            // data therefore skips all three fields.
            val meeting = it.meeting ?: return
            // The nickname comes from the view model's targetCustomer, not from the message. When
            // there is no customer, an empty name is shown.
            helper.setText(R.id.tv_name, chatViewModel.targetCustomer?.nick_name ?: "")
            // Point and duration are joined with a slash and a minutes suffix. For example, point
            // 50 and duration 30 display as 50/30分钟.
            helper.setText(R.id.tv_amount, "${meeting.point}/${meeting.duration}分钟")
            helper.setText(R.id.tv_label, meeting.subject_title)
        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: ChatMessage,
        position: Int
    ) {
        // Both agreeMeeting calls need the meeting request, so a message without one ignores the
        // tap.
        val meetingRequest = data.meetingRequest ?: return
        when (view.id) {
            R.id.btn_accept -> {
                ChatAlertDialogFragment("确认", "确认同意对方的约会申请？") {
                    chatViewModel.agreeMeeting(meetingRequest, true)
                }.show(fragmentManager, "meeting_accept")
            }
            R.id.btn_reject -> {
                ChatAlertDialogFragment("确认", "确认拒绝对方的约会申请？") {
                    chatViewModel.agreeMeeting(meetingRequest, false)
                }.show(fragmentManager, "meeting_reject")
            }
        }
    }

}
