/*
 * Labels the accept button of a Weixin push message from view model state, not from the message
 * itself.
 */
package info.myun.ddhy.chat.adapter.item

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class WeixinProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(710, R.layout.item_chat_message_weixin_provider, model, fragmentManager) {
    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        super.convert(helper, item)
        // The check asks the view model, not the item, so every row of this kind shows the same
        // label when bound. The shorter text is used once hasWeixinUnlockFromTarget is true, and
        // the longer one otherwise.
        if(chatViewModel.hasWeixinUnlockFromTarget()) {
            helper.setText(R.id.btn_accept, "您已推送微信")
        } else {
            helper.setText(R.id.btn_accept, "您已推送微信，等待对方付费解锁")
        }

    }
    override fun shouldShowSendTime(item: ChatMessage, lastItem: ChatMessage?): Boolean {
        return true
    }
}
