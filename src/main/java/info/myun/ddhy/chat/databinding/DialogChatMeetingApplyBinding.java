/*
 * Typed view lookup for the meeting-request dialog layout: bind finds the cancel and confirm
 * buttons under a LinearLayout root, and inflate builds the layout before binding. A missing
 * button raises NullPointerException naming the field. A root of another type fails with
 * ClassCastException at the cast.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class DialogChatMeetingApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnOk;

  private DialogChatMeetingApplyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnCancel,
      @NonNull AppCompatTextView btnOk) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatMeetingApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatMeetingApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument inflate delegates here with no parent. parent is only read for layout
    // params unless attachToParent asks for the view to be added.
    View root = inflater.inflate(R.layout.dialog_chat_meeting_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatMeetingApplyBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // Views are checked in field order, so when both buttons are missing the error names
    // btnCancel.
    missingId: {
      missingId = "btnCancel";
      AppCompatTextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnOk";
      AppCompatTextView btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      return new DialogChatMeetingApplyBinding((LinearLayout) rootView, btnCancel, btnOk);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
