/*
 * Holds typed references to the fmt_payment layout: a FrameLayout root, a RadioGroup, three radio
 * buttons and a submit button. inflate creates the layout and passes it to bind. bind looks up
 * each of the five views by ID and returns an instance only if all are found; otherwise it throws
 * with the field name of the first missing one.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

public final class FmtPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatRadioButton btnAlipay;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatRadioButton btnWallet;

  @NonNull
  public final AppCompatRadioButton btnWeixin;

  @NonNull
  public final RadioGroup rgPayType;

  /**
   * The constructor is private; bind is its only caller, after every argument has been checked for
   * null.
   */
  private FmtPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatRadioButton btnAlipay, @NonNull AppCompatButton btnSubmit,
      @NonNull AppCompatRadioButton btnWallet, @NonNull AppCompatRadioButton btnWeixin,
      @NonNull RadioGroup rgPayType) {
    this.rootView = rootView;
    this.btnAlipay = btnAlipay;
    this.btnSubmit = btnSubmit;
    this.btnWallet = btnWallet;
    this.btnWeixin = btnWeixin;
    this.rgPayType = rgPayType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflated FrameLayout itself is returned. Attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fmt_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtPaymentBinding bind(@NonNull View rootView) {
    // Each step records the field name of the view it looks up, for the error message.
    int id;
    String missingName;
    missingId: {
      id = R.id.btn_alipay;
      missingName = "btnAlipay";
      // The radio buttons are looked up from rootView, separately from rgPayType, so bind only
      // requires them to exist somewhere under the root, not inside the group.
      AppCompatRadioButton btnAlipay = rootView.findViewById(id);
      if (btnAlipay == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      missingName = "btnSubmit";
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_wallet;
      missingName = "btnWallet";
      AppCompatRadioButton btnWallet = rootView.findViewById(id);
      if (btnWallet == null) {
        break missingId;
      }

      id = R.id.btn_weixin;
      missingName = "btnWeixin";
      AppCompatRadioButton btnWeixin = rootView.findViewById(id);
      if (btnWeixin == null) {
        break missingId;
      }

      id = R.id.rg_pay_type;
      missingName = "rgPayType";
      RadioGroup rgPayType = rootView.findViewById(id);
      if (rgPayType == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type fails here with ClassCastException.
      return new FmtPaymentBinding((FrameLayout) rootView, btnAlipay, btnSubmit, btnWallet,
          btnWeixin, rgPayType);
    }
    // For example, if btn_submit cannot be found, btnAlipay has already been found and the message
    // ends in btnSubmit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
