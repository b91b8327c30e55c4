/*
 * Shows an image the user sent, sizing its view from dimensions read out of the image uri before
 * Glide fills it. The size is capped so the longer side stays within chat_image_max_size, keeping
 * the aspect ratio. When no size can be read, a square of chat_image_default_size is used.
 * Loading, rounding and the tap-to-preview path match the received-image provider.
 */
package info.myun.ddhy.chat.adapter.item

import android.net.Uri
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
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
import info.myun.ddhy.chat.image.ImageUrlUtil

class SelfImageChatItemProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(2, R.layout.item_chat_message_self_img, model, fragmentManager) {

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        val imageView = holder.getView<ImageView>(R.id.image)
        // localUri wins over the remote url, the same order used for loading below.
        val uri = item.image?.localUri ?: item.image?.url?.let { Uri.parse(it) }
        val resources = holder.itemView.context.resources
        // Falls back to the default square when there is no uri or readSizeFromUrl gives null.
        // getDimension returns pixels, truncated here to Int.
        val size = uri?.toString()?.let { ImageUrlUtil.readSizeFromUrl(it) } ?: Size(resources.getDimension(R.dimen.chat_image_default_size).toInt(), resources.getDimension(R.dimen.chat_image_default_size).toInt())
        val maxLength = resources.getDimension(R.dimen.chat_image_max_size).toInt()
        val maxSideLength = size.width.coerceAtLeast(size.height)
        // Scale down so that the longer side fits the maximum size
        val newSize = if (maxSideLength > maxLength) {
            val scale = maxLength.toFloat() / maxSideLength
            // Multiplying by a float scale and truncating can lose up to one pixel per side.
            Size((size.width * scale).toInt(), (size.height * scale).toInt())
        } else {
            size
        }
        // The view gets its final size before loading starts, so Glide crops and rounds into that
        // box.
        imageView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = newSize.width
            height = newSize.height
        }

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

        holder.getViewOrNull<View>(R.id.image)?.setOnClickListener {
            openImagePreview(item, this, it)
        }
    }

    /**
     * Previews the remote url only, or an empty string when there is none, even if the view shows
     * a local file.
     */
    private fun openImagePreview(item: ChatMessage, provider: SelfImageChatItemProvider, view: View) {
        val url = item.image?.url ?: ""
        ChatPreviewFragment.create(url).show(provider.fragmentManager, "chat_preview")
    }
}
