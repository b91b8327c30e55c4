/*
 * Shows a system notice whose wording depends on which side of the message the current user is on.
 * The send time is always shown.
 */
package info.myun.ddhy.chat.adapter.item

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class SystemProvider(chatViewModel: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(9, R.layout.item_chat_message_system, chatViewModel, fragmentManager) {
    override fun shouldShowSendTime(item: ChatMessage, lastItem: ChatMessage?): Boolean {
        return true
    }

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        // When fromCustomerId equals receive_id the receiver's wording is used, otherwise the
        // sender's. A null system gives an empty string.
        if (chatViewModel.fromCustomerId == item.receive_id) {
            helper.setText(R.id.content, item.system?.receiverContent ?: "")
        } else {
            helper.setText(R.id.content, item.system?.senderContent ?: "")
        }
    }

}
