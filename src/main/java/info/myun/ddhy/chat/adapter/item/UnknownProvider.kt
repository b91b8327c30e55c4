/*
 * Messages of unknown type get the base binding with their own layout. This provider overrides
 * only shouldShowSendTime, so each such row shows its send time.
 */
package info.myun.ddhy.chat.adapter.item

import androidx.fragment.app.FragmentManager
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

/**
 * Provider for messages of an unknown type.
 */
class UnknownProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(-1, R.layout.item_chat_message_unknown, model, fragmentManager) {

    override fun shouldShowSendTime(item: ChatMessage, lastItem: ChatMessage?): Boolean {
        return true
    }

}
