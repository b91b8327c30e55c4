/*
 * Shows a modal dialog that neither the back key nor an outside touch can close, so the user must
 * pick one of its two buttons. Cancel closes the dialog and finishes the host activity. Charge
 * asks the configured charge handler to open its page and leaves the dialog showing.
 */
package info.myun.im.call.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import info.myun.im.IMContext
import info.myun.im.R
import info.myun.im.databinding.FmtChargeAlertDialogBinding

internal class ChargeAlertDialogFragment :
    DialogFragment(R.layout.fmt_charge_alert_dialog) {

    private val binding: FmtChargeAlertDialogBinding by lazy { FmtChargeAlertDialogBinding.bind(requireView()) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_charge_alert_dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener {
            dismiss()
            requireActivity().finish()
        }
        binding.btnCharge.setOnClickListener {
            // If no charge handler is configured, the tap does nothing and the dialog stays open.
            IMContext.config.chargeHandler?.startChargePage()
        }
    }
}
