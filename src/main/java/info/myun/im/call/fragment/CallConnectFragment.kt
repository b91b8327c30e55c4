/*
 * In-call screen that mirrors the activity-scoped CallViewModel. Time, balance, price, consumption
 * and both video views come from its LiveData, and the buttons call its actions or open the charge
 * and rule dialogs.
 */
package info.myun.im.call.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import info.myun.im.EventCallbackRegistry
import info.myun.im.R
import info.myun.im.call.CallType
import info.myun.im.call.CallViewModel
import info.myun.im.call.float_.CallFloatWindow
import info.myun.im.databinding.FmtConnectCallBinding

// 通话中
internal class CallConnectFragment : Fragment(R.layout.fmt_connect_call) {

    /**
     * Bound lazily through requireView, so it may only be used after the view exists.
     */
    private val binding by lazy { FmtConnectCallBinding.bind(requireView()) }

    /**
     * Scoped to the activity, so this fragment shares state with the activity and its other
     * fragments.
     */
    private val model by activityViewModels<CallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.activeTime.observe(viewLifecycleOwner) { binding.tvTime.text = CallFloatWindow.formatTime(it) }
        model.selfPoint.observe(viewLifecycleOwner) { binding.tvDou.text = "余额：${it}豆豆币" }
        model.selfCostPoint.observe(viewLifecycleOwner) { binding.tvCostPoint.text = "${it}豆豆币/分钟" }
        model.selfConsumePoint.observe(viewLifecycleOwner) { binding.tvConsumePoint.text = "已消费：${it}豆豆币" }
        model.remoteVideoView.observe(viewLifecycleOwner) { binding.containerVideo.showVideo(it) }
        model.localVideoView.observe(viewLifecycleOwner) { binding.localVideo.showVideo(it) }
        model.callType.observe(viewLifecycleOwner) {
            // The camera switch is shown only for video calls.
            binding.btnCamera.visibility = if (it == CallType.VIDEO) View.VISIBLE else View.GONE
        }
        bindAudioControls(model, binding.btnMute, binding.btnHandsFree)
        binding.btnCamera.setOnClickListener { model.switchCamera() }
        binding.btnFloat.setOnClickListener { switchFloat(model) }
        binding.btnUpcall.setOnClickListener { model.hangUpCall() }
        // The dialogs use the parent manager, the one that holds this fragment.
        binding.btnCharge.setOnClickListener { CallChargeFragment().show(parentFragmentManager, "charge") }
        binding.btnRule.setOnClickListener { CallVideoRuleFragment().show(parentFragmentManager, "rule") }
        binding.btnReport.setOnClickListener {
            // A false return means no handler took the report, and a toast tells the user so; a
            // missing time is sent as 0.
            if (!EventCallbackRegistry.dispatchReportEvent(model.activeTime.value ?: 0L)) {
                Toast.makeText(requireContext(), "举报未实现", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 从悬浮窗回到通话界面时，画面还在悬浮窗里（LiveData 没有新值），重新放回来
    override fun onStart() {
        super.onStart()
        binding.containerVideo.showVideo(model.remoteVideoView.value)
        binding.localVideo.showVideo(model.localVideoView.value)
    }
}
