/*
 * Renders the application result for the applicant and, when it was accepted, lets them attend or
 * cancel the meeting. convert sets the texts and the button visibility from status, and
 * onChildClick confirms through ChatAlertDialogFragment before it passes the request to
 * chatViewModel.attendApplyMeeting.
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

class MeetingApplyResultTargetAdapter(
    model: ChatViewModel,
    fragmentManager: FragmentManager
) : BaseChatItemProvider(
    2110, R.layout.item_chat_meeting_apply_result_target,
    model,fragmentManager
) {
    init {
        // Both ids must be registered for onChildClick to receive their taps. In the rejected
        // state the buttons are hidden, so they cannot be tapped.
        addChildClickViewIds(R.id.btn_accept,R.id.btn_reject)
    }
    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        item.meetingRequest?.let {
            if(it.status==1){
                helper.setText(R.id.tv_title,"对方已接受你的报名")
                helper.setText(R.id.tv_message,"赶紧出发吧~")
                // setGone with false shows the view, so both actions are offered only when status
                // is 1.
                helper.setGone(R.id.btn_accept,false)
                helper.setGone(R.id.btn_reject,false)
            }else{
                helper.setText(R.id.tv_title,"对方已拒绝您的报名")
                helper.setText(R.id.tv_message,"好伤心>.<")
                helper.setGone(R.id.btn_accept,true)
                helper.setGone(R.id.btn_reject,true)
            }

        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: ChatMessage,
        position: Int
    ) {
        data.meetingRequest?.let {request->
            when(view.id){
                R.id.btn_accept->{
                    // The view-model call sits inside the dialog's lambda, so a tap on its own
                    // changes nothing until the dialog invokes it.
                    ChatAlertDialogFragment("赴约约会","确认赴约？"){
                        chatViewModel.attendApplyMeeting(request,true)
                    }.show(fragmentManager,"meeting_accept")
                }

                R.id.btn_reject->{
                    // The reject path calls the same method with false, after a warning that the
                    // deposit is refunded and that a complaint can lead to a ban.
                    ChatAlertDialogFragment("确认取消约会将结束","取消约会对方订金会退回账户，如对方投诉成功将会有封号风险！"){
                        chatViewModel.attendApplyMeeting(request,false)
                    }.show(fragmentManager,"meeting_accept")
                }
            }
        }
    }
}
