/*
 * Shows the row in which the other party closes a meeting. Status 1 reports the finished order and
 * the money arriving in the wallet. Any other status reports that the other party cancelled. The
 * row registers no clickable children.
 */
package info.myun.ddhy.chat.adapter.meeting

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class MeetingFinishTargetAdapter(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        1310,
        R.layout.item_chat_meeting_request_finish_target,
        model,
        fragmentManager
    ) {

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        // When the meeting request is null, this class sets neither text.
        item.meetingRequest?.let {
            if (it.status == 1){
                helper.setText(R.id.tv_title, "约单已完成")
                helper.setText(R.id.tv_message, "邀约金已进入我的钱包啦~")
            } else {
                helper.setText(R.id.tv_title, "对方已取消约会")
                helper.setText(R.id.tv_message, "很遗憾对方取消了本次约会")
            }
        }
    }
}
