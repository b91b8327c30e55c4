/*
 * Binds the blacklist, cancel and report text views of the fmt_chat_more_dialog layout under a
 * FrameLayout root. Either inflate overload ends in bind, which checks the three views in that
 * order and throws on the first it cannot find, so a returned instance has every field non-null.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class FmtChatMoreDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView blacklist;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView report;

  private FmtChatMoreDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView blacklist, @NonNull AppCompatTextView cancel,
      @NonNull AppCompatTextView report) {
    this.rootView = rootView;
    this.blacklist = blacklist;
    this.cancel = cancel;
    this.report = report;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtChatMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtChatMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root the parent's layout params while
    // leaving it detached. The addView that follows needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fmt_chat_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtChatMoreDialogBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // Before each lookup the field name is stored in missingId. If report alone is missing, the
    // block breaks with missingId equal to "report" after blacklist and cancel were found.
    missingId: {
      missingId = "blacklist";
      AppCompatTextView blacklist = rootView.findViewById(R.id.blacklist);
      if (blacklist == null) {
        break missingId;
      }

      missingId = "cancel";
      AppCompatTextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      missingId = "report";
      AppCompatTextView report = rootView.findViewById(R.id.report);
      if (report == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException here.
      return new FmtChatMoreDialogBinding((FrameLayout) rootView, blacklist, cancel, report);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
