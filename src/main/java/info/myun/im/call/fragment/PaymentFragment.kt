/*
 * Lets the user pick a payment method for one recharge, named by the id given to create, and
 * submits it through the activity-scoped CallViewModel. The submit button is disabled while a
 * request runs and is re-enabled on the wallet, external, null-order and failure paths. Wallet
 * payments finish in the app after a short delay and a status refresh. Other methods hand the
 * returned order info to the payment event registry, and failures show the error text as a toast.
 */
package info.myun.im.call.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import info.myun.im.EventCallbackRegistry
import info.myun.im.R
import info.myun.im.call.CallViewModel
import info.myun.im.databinding.FmtPaymentBinding

internal class PaymentFragment : DialogFragment(R.layout.fmt_payment) {

    private var rechargeId: Long = 0

    companion object {
        private const val ID = "id"

        /**
         * Use this factory rather than the constructor: onCreate reads the id back with
         * requireArguments, which throws if no arguments were set, and arguments survive
         * recreation of the fragment.
         */
        fun create(rechargeId: Long): PaymentFragment {
            val fragment = PaymentFragment()
            fragment.arguments = bundleOf(ID to rechargeId)
            return fragment
        }
    }

    /**
     * Callbacks posted here still run if the dialog was dismissed in the meantime, so the delayed
     * wallet block wraps its view and context calls in a try.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rechargeId = requireArguments().getLong(ID)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Stretches the dialog to the full screen width with content height over a transparent
        // window, so the layout draws its own background.
        dialog?.window?.setLayout(resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private val binding by lazy { FmtPaymentBinding.bind(requireView()) }

    /**
     * Scoped to the host activity, so this instance outlives the dialog and is shared with other
     * users of that activity's model.
     */
    private val model by activityViewModels<CallViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSubmit.setOnClickListener {
            // pay types: 1 = alipay, 2 = weixin, 3 = wallet
            val payType = when (binding.rgPayType.checkedRadioButtonId) {
                R.id.btn_alipay -> 1
                R.id.btn_weixin -> 2
                R.id.btn_wallet -> 3
                else -> 0
            }
            // With no radio button checked, payType stays 0 and nothing is sent; checking
            // btn_weixin, for example, gives 2.
            if (payType > 0) {
                binding.btnSubmit.isEnabled = false
                model.loadRechargePayInfo(rechargeId, payType, { orderInfo ->
                    if (payType == 3) {
                        // Wallet path: orderInfo is ignored, and after 1000 ms the button is
                        // re-enabled, status refreshed, a success toast shown and the dialog
                        // dismissed.
                        handler.postDelayed({
                            try {
                                binding.btnSubmit.isEnabled = true
                                model.refreshStatus()
                                Toast.makeText(requireContext(), "充值成功", LENGTH_SHORT).show()
                                dismiss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, 1000)
                    } else {
                        binding.btnSubmit.isEnabled = true
                        // A null orderInfo skips dispatch silently and leaves the dialog open. A
                        // false return from dispatch means no handler took this pay type.
                        orderInfo?.let {
                            if (EventCallbackRegistry.dispatchPaymentEvent(payType, orderInfo))
                                dismiss()
                            else
                                Toast.makeText(requireContext(), "支付未实现", LENGTH_SHORT).show()
                        }
                    }
                }, {
                    binding.btnSubmit.isEnabled = true
                    // 请求返回前弹窗已关闭：不再提示
                    if (!isAdded) return@loadRechargePayInfo
                    // The failure callback's argument is used directly as the toast text.
                    Toast.makeText(requireContext(), it, LENGTH_SHORT).show()
                })
            }
        }
    }
}
