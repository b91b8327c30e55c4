/*
 * Stacks an 8-column emoji grid over a delete button in a vertical LinearLayout that starts GONE.
 * submitList copies the items into the adapter's backing list, and a tap passes that cell's pair
 * to the item listener. popup and placeholder both set the panel's height to maxHeight and differ
 * only in whether the grid and button are drawn.
 */
package info.myun.ddhy.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 页面底部的表情面板：popup 弹出表情，placeholder 只占位（与软键盘同高），close 收起
 */
class EmojiPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface EmojiSelectListener {
        fun onItemClick(item: Pair<String, Bitmap>)
    }

    private val items = mutableListOf<Pair<String, Bitmap>>()
    private var itemListener: EmojiSelectListener? = null
    /**
     * Defaults to 260 dp converted to pixels, e.g. 780 px at density 3; setMaxHeight overrides it
     * in pixels.
     */
    private var maxHeight = (260 * resources.displayMetrics.density).toInt()

    private val adapter = object : BaseAdapter() {
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Cells are square, one eighth of the screen width. A 1080 px wide screen gives 135 px
            // cells with 22 px padding on each side (135 / 6 in integer division).
            val size = resources.displayMetrics.widthPixels / COLUMNS
            // Reuses the recycled ImageView when the grid passes one, so size and padding are set
            // only on newly created cells.
            val image = convertView as? ImageView ?: ImageView(context).apply {
                layoutParams = LayoutParams(size, size)
                setPadding(size / 6, size / 6, size / 6, size / 6)
            }
            image.setImageBitmap(items[position].second)
            return image
        }
    }

    private val grid = GridView(context).apply {
        numColumns = COLUMNS
        adapter = this@EmojiPanelView.adapter
        setOnItemClickListener { _, _, position, _ -> itemListener?.onItemClick(items[position]) }
    }

    private val deleteButton = TextView(context).apply {
        text = "删除"
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
    }

    init {
        orientation = VERTICAL
        // Zero height with weight 1 lets the grid take whatever height the delete button leaves.
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(deleteButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    fun submitList(list: List<Pair<String, Bitmap>>) {
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun popup() {
        show(VISIBLE)
    }

    fun placeholder() {
        show(INVISIBLE)
    }

    fun close() {
        visibility = GONE
    }

    fun setClickDeleteListener(listener: OnClickListener) {
        deleteButton.setOnClickListener(listener)
    }

    fun setOnItemClickListener(listener: EmojiSelectListener) {
        itemListener = listener
    }

    private fun show(contentVisibility: Int) {
        grid.visibility = contentVisibility
        deleteButton.visibility = contentVisibility
        // layoutParams is null until the panel is added to a parent, and then the height is left
        // unchanged. Reassigning the params makes the new height take effect.
        layoutParams?.let {
            it.height = maxHeight
            layoutParams = it
        }
        visibility = VISIBLE
    }

    private companion object {
        const val COLUMNS = 8
    }
}
