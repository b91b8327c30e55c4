/*
 * Full-screen image viewer. create stores the URL in the arguments so it survives fragment
 * recreation, and onViewCreated loads it with Glide; a tap anywhere on the root closes the viewer.
 */
package info.myun.ddhy.chat.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import info.myun.ddhy.chat.R
import info.myun.ddhy.chat.databinding.FmtChatPreviewBinding

/**
 * 全屏查看图片，点击关闭
 */
class ChatPreviewFragment : DialogFragment(R.layout.fmt_chat_preview) {

    companion object {
        fun create(url: String) = ChatPreviewFragment().apply {
            arguments = bundleOf("url" to url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.ChatDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FmtChatPreviewBinding.bind(view)
        Glide.with(this).load(requireArguments().getString("url")).into(binding.img)
        binding.root.setOnClickListener { dismissAllowingStateLoss() }
    }
}
