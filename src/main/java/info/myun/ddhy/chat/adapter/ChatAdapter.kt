/*
 * Renders a chat conversation in a RecyclerView by handing each message to a view provider chosen
 * by that message's itemType. The constructor registers one provider per message kind, and each
 * provider gets the same ChatViewModel and FragmentManager. When a type has no provider, lookup
 * falls back to the one registered for -1. List updates are diffed by matching message ids and
 * then comparing contents with equals. The companion holds shared click-target view ids, and
 * voiceBinder starts null and is set only by callers, since nothing here assigns it.
 */
package info.myun.ddhy.chat.adapter

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.provider.BaseItemProvider

import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.item.ChatMeetingConsumerItemProvider
import info.myun.ddhy.chat.adapter.item.MeetingProvider
import info.myun.ddhy.chat.adapter.item.OtherImageChatItemProvider
import info.myun.ddhy.chat.adapter.item.OtherLocationChatItemProvider
import info.myun.ddhy.chat.adapter.item.OtherPhotoProvider
import info.myun.ddhy.chat.adapter.item.OtherTextProvider
import info.myun.ddhy.chat.adapter.item.OtherVoiceProvider
import info.myun.ddhy.chat.adapter.item.SelfImageChatItemProvider
import info.myun.ddhy.chat.adapter.item.SelfLocationChatItemProvider
import info.myun.ddhy.chat.adapter.item.SelfPhotoProvider
import info.myun.ddhy.chat.adapter.item.SelfTextProvider
import info.myun.ddhy.chat.adapter.item.SelfVoiceProvider
import info.myun.ddhy.chat.adapter.item.SystemProvider
import info.myun.ddhy.chat.adapter.item.TimeDividerProvider
import info.myun.ddhy.chat.adapter.item.UnknownProvider
import info.myun.ddhy.chat.adapter.item.WeixinProvider
import info.myun.ddhy.chat.adapter.meeting.CommentSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.CommentTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyAttendSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyAttendTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyCommentSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyCommentTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyFinishSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyFinishTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyResultSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyResultTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplySourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingApplyTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingFinishSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingFinishTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingRequestAttendSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingRequestAttendTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingRequestSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingRequestTargetAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingResultSourceAdapter
import info.myun.ddhy.chat.adapter.meeting.MeetingResultTargetAdapter
import info.myun.ddhy.chat.service.VoicePlayerBinder

/**
 * Implementing LoadMoreModule opts the adapter into the library's load-more support, so paging is
 * driven through that module rather than by code in this class.
 */
class ChatAdapter(
    private val fragmentManager: FragmentManager,
    private val chatViewModel: ChatViewModel
) : BaseProviderMultiAdapter<ChatMessage>(), LoadMoreModule {
    /**
     * Nothing in this class reads or writes it after construction, so any code that uses it must
     * handle the null it starts with.
     */
    var voiceBinder: VoicePlayerBinder? = null

    init {
        // The diff callback is used when a new list is submitted through the library's diff path.
        // Row identity and redraw decisions come only from the two methods below.
        setDiffCallback(object : DiffUtil.ItemCallback<ChatMessage>() {
            // Identity is by id alone. A message whose id is kept but whose text or status changes
            // is updated in place instead of being removed and re-inserted.
            override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage) =
                oldItem.id == newItem.id

            // This relies on ChatMessage's equals. If that were plain reference equality, every
            // freshly built instance would count as changed and be rebound.
            override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage) =
                oldItem == newItem
        })
        // Each provider is looked up later by the itemType it declares, not by its position in
        // this list, so the order of these calls does not drive type selection.
        addItemProvider(SelfTextProvider(chatViewModel, fragmentManager))
        addItemProvider(OtherTextProvider(chatViewModel, fragmentManager))
        addItemProvider(UnknownProvider(chatViewModel, fragmentManager))
        addItemProvider(SelfImageChatItemProvider(chatViewModel, fragmentManager))
        addItemProvider(OtherImageChatItemProvider(chatViewModel, fragmentManager))
        addItemProvider(SelfVoiceProvider(chatViewModel, fragmentManager))
        addItemProvider(OtherVoiceProvider(chatViewModel, fragmentManager))
        addItemProvider(SelfLocationChatItemProvider(chatViewModel, fragmentManager))
        addItemProvider(OtherLocationChatItemProvider(chatViewModel, fragmentManager))
        addItemProvider(SelfPhotoProvider(chatViewModel, fragmentManager))
        addItemProvider(OtherPhotoProvider(chatViewModel, fragmentManager))
        addItemProvider(TimeDividerProvider(chatViewModel, fragmentManager))
        addItemProvider(WeixinProvider(chatViewModel, fragmentManager))
        addItemProvider(ChatMeetingConsumerItemProvider(chatViewModel, fragmentManager))
        addItemProvider(MeetingProvider(chatViewModel, fragmentManager))
        addItemProvider(SystemProvider(chatViewModel, fragmentManager))
        // From here on, the meeting and comment providers are registered in Source/Target pairs,
        // in the same way as the Self/Other pairs above. A new kind added on one side usually
        // needs its counterpart registered too.
        addItemProvider(MeetingRequestSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingRequestTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingResultSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingResultTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingRequestAttendSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingRequestAttendTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingFinishSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingFinishTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyAttendSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyAttendTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyFinishSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyFinishTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyCommentSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyCommentTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyResultSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyResultTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplySourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(MeetingApplyTargetAdapter(chatViewModel, fragmentManager))
        addItemProvider(CommentSourceAdapter(chatViewModel, fragmentManager))
        addItemProvider(CommentTargetAdapter(chatViewModel, fragmentManager))
    }

    /**
     * Click handlers compare a clicked child view's id against these constants, so the same layout
     * ids must be present in the provider layouts that attach the clicks.
     */
    companion object {
        val CLICK_VIEW_ID_WEIXIN_SHOW_DIALOG = R.id.btn_accept
        val CLICK_VIEW_ID_WEIXIN_DIALOG_OK = R.id.btn_weixin_dialog_ok
        val CLICK_VIEW_ID_WEIXIN_DIALOG_CANCEL = R.id.btn_weixin_modify
        val CLICK_VIEW_ID_WEIXIN_COPY = R.id.btn_weixin_copy
    }

    // Falls back to the provider registered for view type -1 when none matches.
    override fun getItemProvider(viewType: Int): BaseItemProvider<ChatMessage>? {
        // For example, a message with itemType 42 and no provider for 42 is drawn by the provider
        // for -1. If -1 is also unregistered, the result is null.
        return super.getItemProvider(viewType) ?: super.getItemProvider(-1)
    }

    /**
     * The view type is taken straight from the message's itemType, so that value must match a
     * registered provider's type or it lands in the -1 fallback. The position is used without a
     * bounds check.
     */
    override fun getItemType(data: List<ChatMessage>, position: Int): Int {
        return data[position].itemType
    }
}
