/*
 * Shows the user's own record of a confirmed or cancelled meeting, and offers the comment dialog.
 * convert sets the summary text and shows the card, with its title and prompt, only for status 1.
 * A tap on the card's button opens MeetingCommentsDialogFragment, built from the same meeting
 * request.
 */
package info.myun.ddhy.chat.adapter.meeting

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import info.myun.ddhy.chat.dialog.meeting.MeetingCommentsDialogFragment

class MeetingFinishSourceAdapter(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        1300,
        R.layout.item_chat_meeting_request_finish_source,
        model,
        fragmentManager
    ) {

    init {
        // Without this registration, taps on btn_accept would never reach onChildClick.
        addChildClickViewIds(R.id.btn_accept)
    }

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        item.meetingRequest?.let {
            // In the other branch the card is hidden, and its title and message are not rewritten.
            if (it.status == 1){
                helper.setText(R.id.content, "您已确认对方赴约")
                helper.setGone(R.id.card_layout, false)
                helper.setText(R.id.tv_title, "订单已完成")
                helper.setText(R.id.tv_message, "喜欢TA就给个评价吧~")
            } else {
                helper.setText(R.id.content, "您已取消约会")
                helper.setGone(R.id.card_layout, true)
            }
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: ChatMessage, position: Int) {
        // Without a meeting request there is nothing to comment on, so the tap is ignored.
        val meetingRequest = data.meetingRequest ?: return
        if (view.id == R.id.btn_accept) {
            val dialog = MeetingCommentsDialogFragment.create(meetingRequest)
            dialog.show(fragmentManager, "meeting_comment")
        }
    }
}
