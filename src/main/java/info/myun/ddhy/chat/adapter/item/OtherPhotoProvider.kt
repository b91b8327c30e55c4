/*
 * Shows a photo unlock request received from the other party and lets the user answer it. convert
 * maps the photo's agreeStatus to which of three views is visible. The agree and reject buttons,
 * registered in init, send taps through onChildClick to the view model.
 */
package info.myun.ddhy.chat.adapter.item

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class OtherPhotoProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(106, R.layout.item_chat_message_other_photo, model, fragmentManager) {

    /**
     * Taps reach onChildClick only for ids registered here; a button left out of this list never
     * reports a click.
     */
    init {
        addChildClickViewIds(
            R.id.btn_reject,
            R.id.btn_agree
        )
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        item.photo?.let {
            // Only the pending state shows tool_bar with the buttons. A status outside 0 to 2
            // matches no branch and leaves all three views as a recycled holder last set them. A
            // null photo skips the block the same way.
            when (it.agreeStatus) {
                // waiting for an answer
                0 -> {
                    holder.getViewOrNull<View>(R.id.agree)?.visibility =  View.GONE
                    holder.getViewOrNull<View>(R.id.reject)?.visibility =  View.GONE
                    holder.getViewOrNull<View>(R.id.tool_bar)?.visibility =  View.VISIBLE
                }
                // agreed
                1 -> {
                    holder.getViewOrNull<View>(R.id.agree)?.visibility =  View.VISIBLE
                    holder.getViewOrNull<View>(R.id.reject)?.visibility =  View.GONE
                    holder.getViewOrNull<View>(R.id.tool_bar)?.visibility =  View.GONE
                }
                // rejected
                2 -> {
                    holder.getViewOrNull<View>(R.id.agree)?.visibility =  View.GONE
                    holder.getViewOrNull<View>(R.id.reject)?.visibility =  View.VISIBLE
                    holder.getViewOrNull<View>(R.id.tool_bar)?.visibility =  View.GONE
                }
            }
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, item: ChatMessage, position: Int) {
        super.onChildClick(helper, view, item, position)
        // The clicked view's id picks the action, and both calls pass the whole message item.
        when(view.id) {
            R.id.btn_reject -> {
                chatViewModel.rejectUnlockPhoto(item)
            }
            R.id.btn_agree -> {
                chatViewModel.agreeUnlockPhoto(item)
            }
        }
    }

    /**
     * lastItem is ignored, so the result is true for every row and each one shows its send time.
     */
    override fun shouldShowSendTime(item: ChatMessage, lastItem: ChatMessage?): Boolean {
        return true
    }

}
