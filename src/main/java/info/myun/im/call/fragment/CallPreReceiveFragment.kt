/*
 * Incoming voice-call screen that fills the name, avatar and cover from the activity-scoped
 * CallViewModel and passes accept and hang-up clicks to it.
 */
package info.myun.im.call.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import info.myun.im.R
import info.myun.im.call.CallViewModel
import info.myun.im.databinding.FmtPreReceiveCallBinding

// 语音来电
internal class CallPreReceiveFragment : Fragment(R.layout.fmt_pre_receive_call) {

    /**
     * requireView() throws until the view exists, so the binding may first be touched only from
     * onViewCreated on.
     */
    private val binding by lazy { FmtPreReceiveCallBinding.bind(requireView()) }

    private val model by activityViewModels<CallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.dispatchCallShow()
        model.remoteUser.observe(viewLifecycleOwner) {
            binding.tvName.text = it?.nickName
            Glide.with(this).load(it?.avatar).into(binding.ivAvatar)
            // The cover falls back to the avatar when the user has no cover.
            Glide.with(this).load(it?.cover ?: it?.avatar).into(binding.ivCover)
        }
        binding.tvHint.text = "邀请你语音通话"
        binding.btnAccept.setOnClickListener { model.acceptCall() }
        binding.btnUpcall.setOnClickListener { model.hangUpCall() }
    }
}
