/*
 * Shows the row in which the other party reports attending or cancelling, and lets the user settle
 * it. convert picks the title, message and button visibility from the meeting request's status.
 * onChildClick turns a tap on either button into a confirmation dialog. The dialog's callback asks
 * the view model to finish the meeting, passing true for accept and false for reject.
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

class MeetingApplyAttendTargetAdapter(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        2210,
        R.layout.item_chat_meeting_apply_attend_target,
        model,
        fragmentManager
    ) {

    /**
     * Registering both button ids is what makes the item provider route their taps to
     * onChildClick. A button left out here would never reach it.
     */
    init {
        addChildClickViewIds(R.id.btn_accept, R.id.btn_reject)
    }

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        item.meetingRequest?.let {
            // Status 1 shows both buttons. Any other status hides them, because a cancelled
            // attendance leaves nothing to confirm.
            if (it.status == 1){
                helper.setText(R.id.tv_title, "对方已发起赴约")
                helper.setText(R.id.tv_message, "赴约后别忘给对方点确定哟~")
                helper.setGone(R.id.btn_accept, false)
                helper.setGone(R.id.btn_reject, false)
            } else {
                helper.setText(R.id.tv_title, "对方已取消约会")
                helper.setText(R.id.tv_message, "很遗憾对方取消了赴约>.<邀约金已原路返还")
                helper.setGone(R.id.btn_accept, true)
                helper.setGone(R.id.btn_reject, true)
            }
        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: ChatMessage,
        position: Int
    ) {
        // A message without a meeting request ignores the tap instead of opening a dialog.
        val meetingRequest = data.meetingRequest ?: return
        when (view.id) {
            R.id.btn_accept -> {
                ChatAlertDialogFragment("确认支付", "已见,确定支付（如未按时赴约，可点击取消订单）") {
                    chatViewModel.finishApplyMeeting(meetingRequest, true)
                }.show(fragmentManager, "meeting_accept")
            }
            R.id.btn_reject -> {
                ChatAlertDialogFragment("确认取消约会将结束", "如您爽约被投诉成功将最高赔付200且有封号的风险") {
                    chatViewModel.finishApplyMeeting(meetingRequest, false)
                }.show(fragmentManager, "meeting_reject")
            }
        }
    }
}
