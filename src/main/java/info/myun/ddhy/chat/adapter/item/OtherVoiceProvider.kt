/*
 * Shows a received voice message with its length and plays it when its button is tapped. init
 * registers the button so onChildClick fires, and both convert and the click read item.voice.
 */
package info.myun.ddhy.chat.adapter.item

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider

class OtherVoiceProvider(
    model: ChatViewModel,
    fragmentManager: FragmentManager
) : BaseChatItemProvider(104, R.layout.item_chat_message_other_voice, model, fragmentManager) {

    init {
        addChildClickViewIds(R.id.btn_voice)
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        // A length of 12 with a non-empty URL reads 12" and an empty URL gives a blank label. A
        // null voice leaves the label as it was.
        item.voice?.let {  voice ->
            holder.setText(R.id.text, if (voice.url.isNotEmpty()) "${voice.length}\"" else "")
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, item: ChatMessage, position: Int) {
        super.onChildClick(helper, view, item, position)
        // The view id is not checked, since btn_voice is the only registered child. Playback is
        // keyed by the message id and is skipped when voiceBinder is null.
        item.voice?.let {  voice ->
            voice.url?.let { url->
                chatViewModel.voiceBinder?.start(item.id, url)
            }
        }
    }

}
