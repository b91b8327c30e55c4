/*
 * Dialog that states the per-minute billing rule with the user's own price and closes from its OK
 * button.
 */
package info.myun.im.call.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import info.myun.im.R
import info.myun.im.call.CallViewModel
import info.myun.im.databinding.FmtVideoRuleCallBinding

// 计费规则
internal class CallVideoRuleFragment : DialogFragment(R.layout.fmt_video_rule_call) {

    private val binding by lazy { FmtVideoRuleCallBinding.bind(requireView()) }

    private val model by activityViewModels<CallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // selfCostPoint is read once when the view is created, not observed, so the text keeps the
        // value it had at that moment.
        binding.tvMessage.text = "通话按分钟计费，每分钟${model.selfCostPoint.value}豆豆币，接通时扣除第一分钟，豆豆币不足时通话自动结束"
        binding.btnOk.setOnClickListener { dismiss() }
    }
}
