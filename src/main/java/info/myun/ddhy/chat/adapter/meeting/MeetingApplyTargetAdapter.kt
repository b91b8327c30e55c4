/*
 * Renders an incoming application to the user's meeting and lets them accept or reject it. convert
 * fills the title and message only when the request carries a meeting. onChildClick confirms
 * through ChatAlertDialogFragment and then calls chatViewModel.agreeApplyMeeting with true to
 * accept or false to reject.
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

class MeetingApplyTargetAdapter(
    model: ChatViewModel,
    fragmentManager: FragmentManager
) : BaseChatItemProvider(
    2010, R.layout.item_chat_meeting_apply_target,
    model,fragmentManager
) {
    init {
        addChildClickViewIds(R.id.btn_accept,R.id.btn_reject)
    }
    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        item.meetingRequest?.let {request->
            if (request.meeting != null) {
                helper.setText(R.id.tv_title,"对方已报名你的约会")
                helper.setText(R.id.tv_message,"开心的飞起来啦^.^点击查看约会栏")
            }
        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: ChatMessage,
        position: Int
    ) {
        data.meetingRequest?.let { request ->
            when(view.id){
                R.id.btn_accept->{
                    // agreeApplyMeeting runs only inside the dialog's lambda. The two branches
                    // differ only in the boolean and the dialog tag.
                    ChatAlertDialogFragment("确认","确认接受对方的报名申请？"){
                        chatViewModel.agreeApplyMeeting(request,true)
                    }.show(fragmentManager,"meeting_accept")
                }
                R.id.btn_reject->{
                    ChatAlertDialogFragment("确认","确认拒绝对方的报名申请？"){
                        chatViewModel.agreeApplyMeeting(request,false)
                    }.show(fragmentManager,"meeting_reject")
                }
            }
        }
    }
}
