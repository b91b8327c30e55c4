/*
 * Dialog for recharging during a call. It lists the charge options from the activity-scoped
 * CallViewModel and lets the user pick one. On confirm, it asks the model to create a recharge,
 * opens PaymentFragment with the returned id and closes itself. The pick is kept in selected; the
 * adapter reads that field to highlight a row and writes it when a row is clicked.
 */
package info.myun.im.call.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import info.myun.im.R
import info.myun.im.call.CallChargeItem
import info.myun.im.call.CallViewModel
import info.myun.im.databinding.FmtChargeCallBinding
import info.myun.im.databinding.ItemChargeBinding

// 通话中充值：选择充值项，创建充值单后去支付
internal class CallChargeFragment : DialogFragment(R.layout.fmt_charge_call) {

    /**
     * Lazy because the view only exists after onCreateView; using binding before onViewCreated
     * makes requireView throw.
     */
    private val binding by lazy { FmtChargeCallBinding.bind(requireView()) }

    /**
     * activityViewModels shares the model with the hosting activity, so this dialog sees the same
     * charge list and call state as the call screen.
     */
    private val model by activityViewModels<CallViewModel>()

    private var selected: CallChargeItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // A new adapter is built for each list that is emitted.
        model.chargeList.observe(viewLifecycleOwner) { binding.list.adapter = ChargeAdapter(it) }
        model.refreshChargeList()
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnOk.setOnClickListener {
            val item = selected ?: return@setOnClickListener
            // Disabled while the request runs, so repeated taps cannot start more than one
            // recharge. It is enabled again in the callback.
            binding.btnOk.isEnabled = false
            model.createRecharge(item) { rechargeId ->
                binding.btnOk.isEnabled = true
                // 请求返回前弹窗已关闭：不再提示，也不再打开支付
                if (!isAdded) return@createRecharge
                if (rechargeId == null) {
                    Toast.makeText(requireContext(), "创建充值订单失败", Toast.LENGTH_SHORT).show()
                } else {
                    // Shown on the parent manager so that it stays up when the next line dismisses
                    // this dialog.
                    PaymentFragment.create(rechargeId).show(parentFragmentManager, "payment")
                    dismiss()
                }
            }
        }
    }

    private class ChargeHolder(val binding: ItemChargeBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class ChargeAdapter(private val items: List<CallChargeItem>) : RecyclerView.Adapter<ChargeHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ChargeHolder(ItemChargeBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: ChargeHolder, position: Int) {
            val item = items[position]
            holder.binding.tvPoint.text = "${item.point}豆豆币"
            holder.binding.tvAmount.text = "¥${item.amount}"
            // The highlight follows the fragment-level selected field, so a rebind moves it to the
            // newly picked row.
            holder.binding.root.isSelected = item == selected
            holder.binding.root.setOnClickListener {
                selected = item
                binding.tvAmount.text = "支付金额：¥${item.amount}"
                // A full rebind is needed to clear the old row's highlight as well as to set the
                // new one.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = items.size
    }
}
