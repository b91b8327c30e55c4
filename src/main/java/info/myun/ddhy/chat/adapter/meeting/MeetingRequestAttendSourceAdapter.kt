/*
 * Renders a line for the user who went to a meeting or called it off. It reads as attended when
 * meetingRequest.status is 1 and as cancelled for every other status.
 */
package info.myun.ddhy.chat.adapter.meeting

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class MeetingRequestAttendSourceAdapter(
    model: ChatViewModel,
    fragmentManager: FragmentManager
) : BaseChatItemProvider(
    1200, R.layout.item_chat_meeting_request_attend_source,
    model,fragmentManager
) {


    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        // A null meetingRequest sets no content text.
        item.meetingRequest?.let {
            if(it.status==1){
                helper.setText(R.id.content,"您已赴约")

            }else{
                helper.setText(R.id.content,"您已取消赴约")
            }

        }
    }
}
