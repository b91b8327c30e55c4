/*
 * Renders a chat item that tells the user the other party has finished their rating. It draws the
 * base chat item first, then fills only the content text, and it handles no clicks.
 */
package info.myun.ddhy.chat.adapter.meeting

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class MeetingApplyCommentTargetAdapter(
    model: ChatViewModel,
    fragmentManager: FragmentManager
) : BaseChatItemProvider(
    2410,
    R.layout.item_chat_meeting_apply_comment_target,
    model,fragmentManager
) {

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        helper.setText(R.id.content,"对方已完成评价")
    }
}
