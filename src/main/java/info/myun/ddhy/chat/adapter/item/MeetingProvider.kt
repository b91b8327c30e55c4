/*
 * Shows a meeting push message as HTML in the content view. The pushed amount appears in an orange
 * span, then the total in parentheses, then the subject title. Every row of this kind shows its
 * send time.
 */
package info.myun.ddhy.chat.adapter.item

import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import java.text.NumberFormat

class MeetingProvider(model: ChatViewModel, fragmentManager: FragmentManager) : BaseChatItemProvider(810, R.layout.item_chat_message_meeting_provider, model, fragmentManager) {

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        // A null meeting leaves the content view unchanged, so a recycled row keeps its earlier
        // text.
        item.meeting?.let {
            // The highlighted figure falls back to point when deposit_point is null: deposit_point
            // 1200 and point 5000 read 1,200 and 5,000 in a locale that groups digits.
            holder.setText(R.id.content, HtmlCompat.fromHtml(
                        "您已推送<span style=\"color:#f7a34d\">"+NumberFormat.getInstance().format(it.deposit_point ?: it.point)+"</span>豆(总"+NumberFormat.getInstance().format(it.point)+')'+it.subject_title + "给对方", HtmlCompat.FROM_HTML_MODE_COMPACT)
            )
        }
    }

    override fun shouldShowSendTime(item: ChatMessage, lastItem: ChatMessage?): Boolean {
        return true
    }


}
