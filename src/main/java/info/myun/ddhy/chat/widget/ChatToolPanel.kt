/*
 * Builds a vertical grid of tappable tool buttons, four per row, each an icon above a text label.
 * setupToolList clears old views, splits the menu into groups of four and hands each group to
 * addRow. addRow makes one horizontal row and calls addToolItem for each entry. Icon size comes
 * from the screen width, not from the panel's own width.
 */
package info.myun.ddhy.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import info.myun.ddhy.chat.R

class ChatToolPanel(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    data class ToolMenu(
        val name: String,
        val iconRes: Int,
        val listener: View.OnClickListener
    )

    init {
        orientation = VERTICAL
    }

    private fun addRow(list: List<ToolMenu>) {
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        // Each cell has weight 1 out of 4, so a short last row keeps quarter-width cells and
        // leaves empty space instead of stretching.
        row.weightSum = 4f
        list.forEach {
            addToolItem(row, it)
        }
        addView(row)
    }

    fun setupToolList(menu: List<ToolMenu>) {
        // Clearing first means a second call replaces the grid rather than appending to it.
        removeAllViews() 
        // four items per row
        menu.groupBy { menu.indexOf(it) / 4 }
            .forEach {
                addRow(it.value)
            }
    }

    private fun addToolItem(row: LinearLayout, item: ToolMenu) {
        val ll = LinearLayout(context)
        ll.gravity = Gravity.CENTER
        ll.orientation = VERTICAL
        row.addView(ll, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val acImageView = AppCompatImageView(context)
        val acTextView = AppCompatTextView(context)
        ll.addView(acImageView)
        ll.addView(acTextView)
        acImageView.setBackgroundResource(R.drawable.bg_chat_tool_item)
        acImageView.setImageResource(item.iconRes)
        val totalWidth = context.resources.displayMetrics.widthPixels / 4
        // On a 1080 px wide screen, totalWidth is 270, width is 180, margin is 30 and padding is
        // 45, so the icon plus its margins takes 240 of its 270.
        val width = totalWidth * 2 / 3

        val margin = totalWidth / 3 / 3
        acImageView.layoutParams = LayoutParams(width, width)
        val lp = acImageView.layoutParams as LayoutParams
        lp.setMargins(margin, margin, margin, margin)
        acImageView.layoutParams = lp

        val padding = width / 4
        acImageView.setPadding(padding, padding, padding, padding)
        acTextView.text = item.name
        acTextView.gravity = Gravity.CENTER
        acTextView.setTextColor(Color.BLACK)
        acTextView.textSize = 12f
        // The listener sits on the whole cell, so a tap on either the icon or the label fires it.
        ll.setOnClickListener(item.listener)
    }
}
