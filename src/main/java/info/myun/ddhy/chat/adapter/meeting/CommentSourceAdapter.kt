/*
 * Shows the comment-source item layout for chat messages the base provider handles under code
 * 1400, and always fills the content view with a fixed notice that you have finished your
 * evaluation.
 */
package info.myun.ddhy.chat.adapter.meeting

import androidx.fragment.app.FragmentManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

/**
 * Description：评价-来源
 *
 */
class CommentSourceAdapter(
    model: ChatViewModel, fragmentManager: FragmentManager
) :
    BaseChatItemProvider(1400, R.layout.item_chat_meeting_request_comment_source, model, fragmentManager) {

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        // The base binding runs first, so the fixed text set next is written last and wins over
        // anything the base may put in that view.
        super.convert(helper, item)
        helper.setText(R.id.content, "您已完成评价")
    }

}
