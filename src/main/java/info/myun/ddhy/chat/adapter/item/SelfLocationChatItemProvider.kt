/*
 * Shows a location the user sent, with its name, address and map picture, and opens AmapManager
 * navigation when the location view is tapped. The picture is decoded from stored Base64 data when
 * present, otherwise loaded from the location url.
 */
package info.myun.ddhy.chat.adapter.item

import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import info.myun.module.amap.AmapManager
import info.myun.module.amap.navi.EnterMapBean

class SelfLocationChatItemProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(3, R.layout.item_chat_message_self_location, model, fragmentManager) {

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        holder.setText(R.id.location_title, item.location?.name)
        holder.setText(R.id.location_address, item.location?.address)
        Glide.with(holder.itemView.context)
            .let { requestManager ->
                item.location?.localBase64?.let {
                    // Malformed Base64 makes decode throw IllegalArgumentException during the
                    // bind.
                    val bytes = Base64.decode(it, Base64.DEFAULT)
                    requestManager.load(bytes)
                } ?: requestManager.load(item.location?.url)
            }
            .into(holder.getView<ImageView>(R.id.location_img))

        // Reassigned on each bind so a recycled view navigates to the item it now shows.
        holder.getViewOrNull<View>(R.id.location)?.setOnClickListener {
            openNavigation(this, item, it)
        }
    }

    private fun openNavigation(provider: SelfLocationChatItemProvider, item: ChatMessage, view: View) {
        // Missing coordinates default to the string "0", so navigation opens at 0,0.
        AmapManager.startNavMapActivity(provider.context, EnterMapBean(lat = item.location?.lat ?: "0", lng = item.location?.lng ?: "0"))
    }
}
