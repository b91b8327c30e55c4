/*
 * Stacks an image view above a text view in a vertical, horizontally centered layout.
 */
package info.myun.ddhy.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

class ChatPanelButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private val button = AppCompatImageView(context)
    private val text = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        setHorizontalGravity(Gravity.CENTER)
        // The order of the addView calls puts the image above the text.
        addView(button)
        addView(text)
    }
}
