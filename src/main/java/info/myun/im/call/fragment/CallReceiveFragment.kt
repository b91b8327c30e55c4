/*
 * Incoming video-call screen that shows the remote user through showRemoteUser, shows the cover
 * only while receiveMediaType is COVER, and passes accept and hang-up clicks to the
 * activity-scoped CallViewModel.
 */
package info.myun.im.call.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import info.myun.im.R
import info.myun.im.call.CallMediaType
import info.myun.im.call.CallViewModel
import info.myun.im.databinding.FmtReceiveCallBinding

// 视频来电
internal class CallReceiveFragment : Fragment(R.layout.fmt_receive_call) {

    private val binding by lazy { FmtReceiveCallBinding.bind(requireView()) }

    private val model by activityViewModels<CallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRemoteUser(model, binding.tvName, binding.ivAvatar)
        // Any other value, null included, sets GONE, so the cover takes no space.
        model.receiveMediaType.observe(viewLifecycleOwner) {
            binding.ivCover.visibility = if (it == CallMediaType.COVER) View.VISIBLE else View.GONE
        }
        binding.tvHint.text = "邀请你视频通话"
        binding.btnAccept.setOnClickListener { model.acceptCall() }
        binding.btnUpcall.setOnClickListener { model.hangUpCall() }
    }
}
