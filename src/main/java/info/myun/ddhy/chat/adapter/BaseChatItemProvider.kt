/*
 * Binds chat message rows for an adapter built on BaseItemProvider. Each bind sets the read label,
 * loads a circular avatar based on which side sent the message, attaches a long-press popup menu,
 * and shows or hides a send-time header. Avatar taps are reported through a FragmentManager
 * fragment result under a key built from the class name, which screens receive through
 * setOnAvatarClickListener. The menu's copy and delete actions go to the shared ChatViewModel,
 * which also supplies avatar URLs and toasts.
 */
package info.myun.ddhy.chat.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.widget.ChatMessageLayout
import java.util.Calendar
import java.util.Date

abstract class BaseChatItemProvider(override val itemViewType: Int, override val layoutId: Int, val chatViewModel: ChatViewModel, val fragmentManager: FragmentManager) :
    BaseItemProvider<ChatMessage>() {
    companion object {
        /**
         * The same key is used both to post the result and to register the listener, so the two
         * must stay matched.
         */
        private val AVATAR_CLICK_KEY = BaseChatItemProvider::class.java.name + "_click_avatar"

        fun setOnAvatarClickListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            listener: OnAvatarClickListener
        ) {
            // The listener is tied to lifecycleOwner and ignores the key and bundle, because only
            // the event itself is passed on.
            fragmentManager.setFragmentResultListener(AVATAR_CLICK_KEY, lifecycleOwner) { _, _ ->
                listener.onAvatarClick()
            }
        }

        private fun notifyAvatarClick(provider: BaseChatItemProvider, view: View) {
            // An empty bundle is enough, since the listener reads nothing from it.
            provider.fragmentManager.setFragmentResult(AVATAR_CLICK_KEY, Bundle.EMPTY)
        }

        private fun showMessageMenu(
            item: ChatMessage,
            helper: BaseViewHolder,
            provider: BaseChatItemProvider,
            view: View
        ): Boolean {
            val ableCopyType = arrayListOf(1, 101)
            val disDeleteMessageType = arrayListOf(6, 106, 700, 710, 800, 810)
            // Types in disDeleteMessageType return false, so no popup appears and the long press
            // is not consumed. Types in ableCopyType get both copy and delete. Any other type gets
            // a menu with only delete.
            if (ableCopyType.contains(item.itemType)) {
                // 继续
            } else if (disDeleteMessageType.contains(item.itemType)) {
                return false
            }
            val window = PopupWindow()
            val menu =
                LayoutInflater.from(helper.itemView.context).inflate(R.layout.popup_chat_message_menu, null, false)

            if (ableCopyType.contains(item.itemType)) {
                menu.findViewById<View>(R.id.btn_copy).visibility = View.VISIBLE
                menu.findViewById<View>(R.id.btn_copy).setOnClickListener { v -> copyMessageText(item, provider, window, v) }
            } else {
                menu.findViewById<View>(R.id.btn_copy).visibility = View.GONE
            }
            if (disDeleteMessageType.contains(item.itemType)) {
                menu.findViewById<View>(R.id.btn_del).visibility = View.GONE
            } else {
                menu.findViewById<View>(R.id.btn_del).visibility = View.VISIBLE
                menu.findViewById<View>(R.id.btn_del).setOnClickListener { v -> deleteMessageFromMenu(provider, item, window, v) }
            }

            window.contentView = menu
            window.width = ViewGroup.LayoutParams.WRAP_CONTENT
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.isOutsideTouchable = true
            // The x offset is half the row width minus 100 px, so a 1080 px row gives 440. The
            // negative y offset lifts the popup by the row's height so it sits over the row
            // instead of below it.
            window.showAsDropDown(helper.itemView, helper.itemView.width / 2 - 100, -helper.itemView.height, Gravity.CENTER)
            // Returning true consumes the long press.
            return true
        }

        private fun copyMessageText(item: ChatMessage, provider: BaseChatItemProvider, popup: PopupWindow, view: View) {
            val text = item.text?.content
            // If the text or the clipboard service is missing, nothing is copied and no toast is
            // sent, but the popup is still dismissed.
            val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (text != null && clipboard != null) {
                // The copied text is also used as the clip label.
                val clip = ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip)
                provider.chatViewModel.toastSource.sendContent("内容已复制")
            }
            popup.dismiss()
        }

        private fun deleteMessageFromMenu(provider: BaseChatItemProvider, item: ChatMessage, popup: PopupWindow, v: View) {
            // Only the view model is called here, so the list changes only through whatever that
            // call updates.
            provider.chatViewModel.deleteMessage(item)
            popup.dismiss()
        }
    }

    interface OnAvatarClickListener {
        fun onAvatarClick()
    }

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        // 设置消息已读状态
        helper.getViewOrNull<TextView>(R.id.read_status)?.apply {
            if (item.read) {
                text = "已读"
            } else {
                text = "未读"
            }
        }

        // 设置头像
        if (item.itemType < 100) {
            // 自己消息
            helper.getViewOrNull<ImageView>(R.id.avatar)?.let {
                // Types below 100 are treated as the user's own messages and use the fromCustomer
                // avatar.
                Glide.with(helper.itemView.context)
                    .load(chatViewModel.getRealUrl(chatViewModel.fromCustomer.value?.avatar_url))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
        } else {
            // 接收到的消息
            helper.getViewOrNull<ImageView>(R.id.avatar)?.let {
                Glide.with(helper.itemView.context)
                    .load(chatViewModel.getRealUrl(chatViewModel.targetCustomerLive.value?.avatar_url))
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
                // Only received messages get an avatar tap handler.
                it.setOnClickListener { v -> notifyAvatarClick(this, v) }
            }
        }

        // The handler is set again on every bind because view holders are recycled with new items.
        helper.itemView.setOnLongClickListener { v -> showMessageMenu(item, helper, this, v) }

        val itemView = helper.itemView
        if (itemView is ChatMessageLayout) {
            var preMessage: ChatMessage? = null
            // With no adapter attached, the position falls back to 0.
            val pos = getAdapter()?.getItemPosition(item) ?: 0
            // The item at pos + 1 serves as preMessage. The last item in the list has none, so its
            // time is always shown.
            if (pos + 1 < (getAdapter()?.data?.size ?: 0)) {
                getAdapter()?.getItem(pos + 1)?.let {
                    preMessage = it
                }
            }
            // Rows that are not a ChatMessageLayout skip the time logic entirely.
            if (shouldShowSendTime(item, preMessage) && helper.itemView is ChatMessageLayout && item.create_time != null) {
                itemView.showSendTime(item.create_time!!)
            } else {
                itemView.hideSendTime()
            }
        }
    }

    /**
     * Shows the time when the previous message's year, day of year or hour differs, or when at
     * least five minutes have passed. For example, 10:58 then 11:01 shows the time because the
     * hour changed. 11:01 then 11:04 hides it, with 3 minutes and the same hour. 11:01 then 11:07
     * shows it, with 6 minutes. With no time on this item nothing is shown, and with no previous
     * time it is always shown.
     */
    protected open fun shouldShowSendTime(item: ChatMessage, preMessage: ChatMessage?): Boolean {
        val date = item.create_time ?: return false
        val preDate = preMessage?.create_time ?: return true

        val cal1 = Calendar.getInstance()
        cal1.time = date
        val cal2 = Calendar.getInstance()
        cal2.time = preDate

        if (cal1[Calendar.YEAR] != cal2[Calendar.YEAR]
            || cal1[Calendar.DAY_OF_YEAR] != cal2[Calendar.DAY_OF_YEAR]
            || cal1[Calendar.HOUR_OF_DAY] != cal2[Calendar.HOUR_OF_DAY]
        ) {
            return true
        }
        // 5 * 60 * 1000 is 300000 ms. A negative difference, where this item is older, gives
        // false.
        return date.time - preDate.time >= 5 * 60 * 1000
    }

    private fun isSameDay(date: Date, preDate: Date): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.time = date
        val cal2 = Calendar.getInstance()
        cal2.time = preDate
        // True only when year, month and day of year all match.
        return (cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH]
                && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
    }
}
