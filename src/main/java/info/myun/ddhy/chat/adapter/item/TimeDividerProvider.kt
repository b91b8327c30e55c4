/*
 * List item for type 0 whose shouldShowSendTime returns true without looking at preMessage, so the
 * time is shown for every divider.
 */
package info.myun.ddhy.chat.adapter.item

import androidx.fragment.app.FragmentManager
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

/**
 * 时间分隔（类型 0）：只显示时间
 */
class TimeDividerProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(0, R.layout.item_chat_time_divider, model, fragmentManager) {

    override fun shouldShowSendTime(item: ChatMessage, preMessage: ChatMessage?): Boolean = true
}
