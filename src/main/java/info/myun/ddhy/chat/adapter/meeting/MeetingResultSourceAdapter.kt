/*
 * Shows the user's own record of answering an invitation and drives the next step. convert reports
 * acceptance or rejection and shows the card only on acceptance, which is status 1. The card's
 * buttons open confirmation dialogs whose callbacks call attendMeeting, with true to attend or
 * false to cancel.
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

class MeetingResultSourceAdapter(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        1100,
        R.layout.item_chat_meeting_request_result_source,
        model,
        fragmentManager
    ) {

    init {
        addChildClickViewIds(R.id.btn_accept, R.id.btn_reject)
    }

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        item.meetingRequest?.let {
            // Any status other than 1 is treated as a rejection and hides the card.
            if (it.status == 1){
                helper.setText(R.id.content, "您已接受对方的邀约")
                helper.setGone(R.id.card_layout, false)
            } else {
                helper.setText(R.id.content, "您已拒绝对方的邀约")
                helper.setGone(R.id.card_layout, true)
            }
        }

    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: ChatMessage, position: Int) {
        // The dialogs pass the meeting request on to attendMeeting, so a message without one
        // ignores the tap.
        val meetingRequest = data.meetingRequest ?: return
        when(view.id){
            R.id.btn_accept -> ChatAlertDialogFragment("赴约约会", "确认赴约？") {
                chatViewModel.attendMeeting(meetingRequest, true)
            }.show(fragmentManager, "meeting_accept")
            R.id.btn_reject -> ChatAlertDialogFragment("确认取消约会将结束", "取消约会对方订金会退回账户，如对方投诉成功将会有封号风险!") {
                chatViewModel.attendMeeting(meetingRequest, false)
            }.show(fragmentManager, "meeting_reject")
        }
    }

}
