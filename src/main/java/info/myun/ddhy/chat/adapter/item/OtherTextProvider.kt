/*
 * Shows a received text message with bracketed tokens drawn as emoji images from the app's assets.
 * For each token the regex finds, a PNG is opened, sized from the text view's font and laid over
 * the token's characters as an ImageSpan. The styled text is then set on the text view.
 */
package info.myun.ddhy.chat.adapter.item

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import info.myun.ddhy.chat.ChatMessage
import info.myun.ddhy.chat.ChatViewModel
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.adapter.BaseChatItemProvider
import java.util.regex.Matcher
import java.util.regex.Pattern

class OtherTextProvider(model: ChatViewModel, fragmentManager: FragmentManager) :
    BaseChatItemProvider(
        101,
        R.layout.item_chat_message_other_text,
        model,
        fragmentManager
    ) {

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        super.convert(holder, item)
        // A null text or content becomes an empty string, which has no matches and shows blank.
        val str = item.text?.content ?: ""
        val builder = SpannableStringBuilder(str)
        // The lazy group stops at the first closing bracket, so "[a][b]" yields two tokens rather
        // than one.
        val pattern = Pattern.compile("\\[(.*?)]")
        val matcher: Matcher = pattern.matcher(builder)
        val textSize = holder.getViewOrNull<TextView>(R.id.text)?.textSize?.toInt()
        while (matcher.find()) {
            try {
                val start = matcher.start()
                val end = matcher.end()
                // group() is the whole match with its brackets, so "hi[smile]" opens
                // "wechat-emoji/[smile].png" and spans characters 2 to 9.
                val group = matcher.group()
                val `is` = holder.itemView.context.resources.assets
                    .open("wechat-emoji/${group}.png")
                val bitmap = `is`.use { BitmapFactory.decodeStream(it) }
                val bitmapDrawable =
                    BitmapDrawable(holder.itemView.context.resources, bitmap)
                // Each side is four thirds of the font size in pixels: a 42 px font gives a 56 px
                // square.
                textSize?.let {
                    bitmapDrawable.setBounds(0, 0, it * 4 / 3, it * 4 / 3)
                }
                // Setting a span leaves the characters unchanged, so offsets of later matches in
                // the same builder stay valid.
                builder.setSpan(
                    ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BOTTOM),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            } catch (ex: Exception) {
                // A token with no matching asset throws and lands here, so its bracketed text
                // stays visible and the loop moves on.
                ex.printStackTrace()
            }
        }
        holder.setText(R.id.text, builder)
    }
}
