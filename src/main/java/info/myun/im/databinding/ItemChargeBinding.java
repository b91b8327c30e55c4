/*
 * Binds the item_charge row layout, a ConstraintLayout holding one image and two text views, to
 * typed fields. Callers inflate it with or without a parent, or hand an existing row root to bind,
 * which looks up the three children by id and throws NullPointerException at the first one
 * missing.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

public final class ItemChargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDou;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvPoint;

  private ItemChargeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivDou,
      @NonNull AppCompatTextView tvAmount, @NonNull AppCompatTextView tvPoint) {
    this.rootView = rootView;
    this.ivDou = ivDou;
    this.tvAmount = tvAmount;
    this.tvPoint = tvPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params suited to that
    // parent, such as a list container, without adding the row to it.
    View root = inflater.inflate(R.layout.item_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargeBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in the order iv_dou, tv_amount, tv_point and stop at the first null; the labeled
    // break skips construction and lands on the throw.
    missingId: {
      id = R.id.iv_dou;
      missingId = "";
      AppCompatImageView ivDou = rootView.findViewById(id);
      if (ivDou == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      missingId = "tvAmount";
      AppCompatTextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_point;
      missingId = "tvPoint";
      AppCompatTextView tvPoint = rootView.findViewById(id);
      if (tvPoint == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ItemChargeBinding((ConstraintLayout) rootView, ivDou, tvAmount, tvPoint);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
