/*
 * Shows an image received from the other party as a center-cropped, rounded thumbnail and opens a
 * full preview on tap. convert loads the local Uri when present, otherwise the remote url. It then
 * sets a click listener that hands the remote url to ChatPreviewFragment.
 */
package info.myun.ddhy.chat.adapter.item

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import info.myun.ddhy.chat.dialog.ChatPreviewFragment

class OtherImageChatItemProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(102, R.layout.item_chat_message_other_img, model, fragmentManager) {

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        // Cropping runs before rounding, so the 32 px corners are cut from the already filled
        // frame. A message without an image passes a null url to Glide.
        Glide.with(holder.itemView.context)
            .let { requestManager ->
                item.image?.localUri?.let { requestManager.load(it) } ?: requestManager.load(item.image?.url)
            }
            .apply(
                RequestOptions.bitmapTransform(
                    MultiTransformation(CenterCrop(), RoundedCorners(32))
                )
            )
            .into(holder.getView<ImageView>(R.id.image))

        // Set on every bind, replacing the recycled view's listener so the tap refers to the
        // current item.
        holder.getViewOrNull<View>(R.id.image)?.setOnClickListener {
            openImagePreview(item, this, it)
        }
    }

    private fun openImagePreview(item: ChatMessage, provider: OtherImageChatItemProvider, view: View) {
        // Only the remote url is previewed, even when the thumbnail came from localUri. A missing
        // url becomes an empty string.
        val url = item.image?.url ?: ""
        ChatPreviewFragment.create(url).show(provider.fragmentManager, "chat_preview")
    }
}
