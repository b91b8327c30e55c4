/*
 * Renders a line for the user who answered an application. It reads as accepted when
 * meetingRequest.status is 1 and as rejected for every other status.
 */
package info.myun.ddhy.chat.adapter.meeting

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class MeetingApplyResultSourceAdapter(
    model: ChatViewModel,
    fragmentManager: FragmentManager
) : BaseChatItemProvider(
    2100, R.layout.item_chat_meeting_apply_result_source,
    model,fragmentManager
) {
    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        // A null meetingRequest leaves the content text unset after the base convert has run.
        item.meetingRequest?.let {
            if(it.status==1){
                helper.setText(R.id.content,"您已接受对方报名")

            }else{
                helper.setText(R.id.content,"您已拒绝对方报名")
            }

        }
    }
}
