/*
 * View binding for fmt_charge_alert_dialog, pairing a LinearLayout root with two AppCompatTextView
 * fields, btnCancel and btnCharge. inflate loads the layout detached, adds it to the parent when
 * attachToParent is true, and delegates to bind. bind finds btn_cancel and then btn_charge, and
 * throws NullPointerException naming the first missing field.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

/**
 * A view binding class for the layout: <code>fmt_charge_alert_dialog.xml</code>
 */
public final class FmtChargeAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnCharge;

  private FmtChargeAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull AppCompatTextView btnCharge) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCharge = btnCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtChargeAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtChargeAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fmt_charge_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtChargeAlertDialogBinding bind(@NonNull View rootView) {
    // Reports the field name of the first missing view.
    String missingId;
    missingView: {
      missingId = "btnCancel";
      AppCompatTextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingView;
      }

      // Reached only when btn_cancel was found, so a failure here reports btnCharge.
      missingId = "btnCharge";
      AppCompatTextView btnCharge = rootView.findViewById(R.id.btn_charge);
      if (btnCharge == null) {
        break missingView;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new FmtChargeAlertDialogBinding((LinearLayout) rootView, btnCancel, btnCharge);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
