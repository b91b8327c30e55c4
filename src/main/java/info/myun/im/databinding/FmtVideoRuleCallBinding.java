/*
 * Binds the fmt_video_rule_call layout, whose FrameLayout root holds an OK button and a message
 * text, to two typed fields. The inflate overloads create the view tree and pass its root to bind,
 * which resolves both children by id and throws NullPointerException if either is absent.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

public final class FmtVideoRuleCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatTextView tvMessage;

  private FmtVideoRuleCallBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnOk,
      @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtVideoRuleCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtVideoRuleCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the returned view is this layout's root; addView
    // performs the attach when attachToParent is true.
    View root = inflater.inflate(R.layout.fmt_video_rule_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtVideoRuleCallBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // btnOk is checked before tvMessage, so when both are missing the exception names btnOk.
    missingId: {
      id = R.id.btn_ok;
      missingId = "btnOk";
      AppCompatButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_message;
      missingId = "tvMessage";
      AppCompatTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The bound view must be the FrameLayout root; any other view type fails the cast.
      return new FmtVideoRuleCallBinding((FrameLayout) rootView, btnOk, tvMessage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
