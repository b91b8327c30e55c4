package info.myun.ddhy.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 聊天页面的根布局
 */
class SlideFrameLayout(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet)
