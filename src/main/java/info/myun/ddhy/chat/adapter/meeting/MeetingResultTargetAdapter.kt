/*
 * Shows the row with the other party's answer to an invitation the user sent. Status 1 says the
 * other party took the order. Any other status shows a rejection and says the invitation money was
 * returned.
 */
package info.myun.ddhy.chat.adapter.meeting

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class MeetingResultTargetAdapter(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        1110,
        R.layout.item_chat_meeting_request_result_target,
        model,
        fragmentManager
    ) {

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        // When the meeting request is null, this class leaves the title and content unset.
        item.meetingRequest?.let {
            if (it.status == 1){
                helper.setText(R.id.tv_title, "对方已接单")
                helper.setText(R.id.tv_content, "开心的飞起来啦^.^")
            } else {
                helper.setText(R.id.tv_title, "对方已拒绝邀约")
                helper.setText(R.id.tv_content, "很遗憾对方拒绝了您的邀请>.<邀约金额已原路返回")
            }
        }
    }

}
