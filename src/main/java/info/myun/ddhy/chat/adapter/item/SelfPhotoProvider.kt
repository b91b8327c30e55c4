/*
 * Shows the state of a photo unlock request the current user sent. Unlike the received version it
 * has no answer buttons. convert only toggles the agree and reject markers from agreeStatus, and
 * every row shows its send time.
 */
package info.myun.ddhy.chat.adapter.item

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

/**
 * Provider for photo messages sent by the current user.
 */
class SelfPhotoProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(6, R.layout.item_chat_message_self_photo, model, fragmentManager) {

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        item.photo?.let {
            // Pending hides both markers. A status outside 0 to 2 changes nothing, so a recycled
            // holder keeps the markers of the message it showed before. A null photo leaves them
            // alone as well.
            when (it.agreeStatus) {
                // waiting for an answer
                0 -> {
                    holder.getViewOrNull<View>(R.id.agree)?.visibility =  View.GONE
                    holder.getViewOrNull<View>(R.id.reject)?.visibility =  View.GONE
                }

                // agreed
                1 -> {
                    holder.getViewOrNull<View>(R.id.agree)?.visibility =  View.VISIBLE
                    holder.getViewOrNull<View>(R.id.reject)?.visibility =  View.GONE
                }
                // rejected
                2 -> {
                    holder.getViewOrNull<View>(R.id.agree)?.visibility =  View.GONE
                    holder.getViewOrNull<View>(R.id.reject)?.visibility =  View.VISIBLE
                }
            }
        }
    }

    override fun shouldShowSendTime(item: ChatMessage, lastItem: ChatMessage?): Boolean {
        return true
    }
}
