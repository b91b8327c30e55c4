/*
 * View binding for fmt_charge_call, holding an image view, a button, a RecyclerView and a text
 * view under a FrameLayout root. inflate inflates the layout detached, adds it to the parent only
 * when attachToParent is true, and then calls bind. bind resolves btn_close, btn_ok, list and
 * tv_amount in that order, and the first null result ends the lookup with a NullPointerException
 * naming the field.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

/**
 * A view binding class for the layout: <code>fmt_charge_call.xml</code>
 */
public final class FmtChargeCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatButton btnOk;

  /**
   * The RecyclerView is handed over as found; setting up its adapter and layout manager is left to
   * the caller.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView tvAmount;

  private FmtChargeCallBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatButton btnOk,
      @NonNull RecyclerView list, @NonNull AppCompatTextView tvAmount) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.list = list;
    this.tvAmount = tvAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtChargeCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtChargeCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives attach false; with attachToParent true and a null parent,
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.fmt_charge_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtChargeCallBinding bind(@NonNull View rootView) {
    // Reports the field name of the first missing view.
    String missingId;
    missingView: {
      missingId = "btnClose";
      AppCompatImageView btnClose = rootView.findViewById(R.id.btn_close);
      if (btnClose == null) {
        break missingView;
      }

      missingId = "btnOk";
      AppCompatButton btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingView;
      }

      // Example: a layout with btn_close and btn_ok but no list fails here, and tv_amount is never
      // looked up.
      missingId = "list";
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingView;
      }

      missingId = "tvAmount";
      AppCompatTextView tvAmount = rootView.findViewById(R.id.tv_amount);
      if (tvAmount == null) {
        break missingView;
      }

      return new FmtChargeCallBinding((FrameLayout) rootView, btnClose, btnOk, list, tvAmount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
