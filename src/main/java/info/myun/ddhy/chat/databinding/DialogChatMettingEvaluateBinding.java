/*
 * Typed view lookup for the meeting-review dialog layout: a submit button, three comment text
 * views, a RatingBar and the text view that goes with it. inflate builds the layout and passes it
 * to bind, which looks up all six in turn and hands them to the private constructor. Every public
 * field is therefore non-null once a binding exists. The root must be a LinearLayout because bind
 * casts it.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class DialogChatMettingEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final AppCompatTextView comment1;

  @NonNull
  public final AppCompatTextView comment2;

  @NonNull
  public final AppCompatTextView comment3;

  @NonNull
  public final RatingBar rbStart;

  @NonNull
  public final AppCompatTextView tvStart;

  private DialogChatMettingEvaluateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnSubmit,
      @NonNull AppCompatTextView comment1,
      @NonNull AppCompatTextView comment2,
      @NonNull AppCompatTextView comment3,
      @NonNull RatingBar rbStart,
      @NonNull AppCompatTextView tvStart) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.comment1 = comment1;
    this.comment2 = comment2;
    this.comment3 = comment3;
    this.rbStart = rbStart;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatMettingEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatMettingEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because the view is added by hand after
    // being inflated without attaching.
    View root = inflater.inflate(R.layout.dialog_chat_metting_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatMettingEvaluateBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // missingId is set before each lookup and the block is left at the first null, so the
    // exception names exactly one view. For example, if comment_2 and rb_start are both absent,
    // the message ends in "comment2".
    missingId: {
      missingId = "btnSubmit";
      AppCompatTextView btnSubmit = rootView.findViewById(R.id.btn_submit);
      if (btnSubmit == null) {
        break missingId;
      }

      missingId = "comment1";
      AppCompatTextView comment1 = rootView.findViewById(R.id.comment_1);
      if (comment1 == null) {
        break missingId;
      }

      missingId = "comment2";
      AppCompatTextView comment2 = rootView.findViewById(R.id.comment_2);
      if (comment2 == null) {
        break missingId;
      }

      missingId = "comment3";
      AppCompatTextView comment3 = rootView.findViewById(R.id.comment_3);
      if (comment3 == null) {
        break missingId;
      }

      missingId = "rbStart";
      RatingBar rbStart = rootView.findViewById(R.id.rb_start);
      if (rbStart == null) {
        break missingId;
      }

      missingId = "tvStart";
      AppCompatTextView tvStart = rootView.findViewById(R.id.tv_start);
      if (tvStart == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // layout's root is another view type.
      return new DialogChatMettingEvaluateBinding((LinearLayout) rootView, btnSubmit, comment1, comment2, comment3, rbStart, tvStart);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
