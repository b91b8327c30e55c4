/*
 * Outgoing-call waiting screen whose remote user, per-minute price and local preview come from the
 * shared CallViewModel, while its mute, speaker, hang-up and float buttons act on that model.
 */
package info.myun.im.call.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import info.myun.im.R
import info.myun.im.call.CallMediaType
import info.myun.im.call.CallViewModel
import info.myun.im.databinding.FmtRequestCallBinding

// 拨打中
internal class CallRequestFragment : Fragment(R.layout.fmt_request_call) {

    private val binding by lazy { FmtRequestCallBinding.bind(requireView()) }

    private val model by activityViewModels<CallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRemoteUser(model, binding.tvName, binding.ivAvatar)
        // The hint is rebuilt on each price change; for example, 10 gives a line saying the user
        // is waiting, at 10 per minute.
        model.remoteCostPoint.observe(viewLifecycleOwner) {
            binding.tvHint.text = "正在等待对方接听，每分钟${it}豆豆币"
        }
        model.requestMediaType.observe(viewLifecycleOwner) {
            // Only LOCAL_CAMERA shows the local video. localVideoView is read only when the media
            // type changes, so a change to the video view alone does not refresh the container.
            binding.containerVideo.showVideo(if (it == CallMediaType.LOCAL_CAMERA) model.localVideoView.value else null)
        }
        bindAudioControls(model, binding.btnMute, binding.btnHandsFree)
        binding.btnUpcall.setOnClickListener { model.hangUpCall() }
        binding.btnFloat.setOnClickListener { switchFloat(model) }
    }
}
