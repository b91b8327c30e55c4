/*
 * Binds the views of the item_chat_meeting_apply_attend_target layout under a ChatMessageLayout
 * root: two button text views, a card, a message view and a title view. inflate creates the root
 * and hands it to bind, which checks btnAccept, btnReject, cardLayout, tvMessage and tvTitle in
 * that order. It either returns an instance with all five set or throws naming the first one it
 * could not find.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMeetingApplyAttendTargetBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  /**
   * Declared as plain TextView, unlike tvTitle, so only the TextView API is available without a
   * cast; btnReject and tvMessage are the same.
   */
  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemChatMeetingApplyAttendTargetBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView btnAccept, @NonNull TextView btnReject, @NonNull CardView cardLayout,
      @NonNull TextView tvMessage, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.cardLayout = cardLayout;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeetingApplyAttendTargetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingApplyAttendTargetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only. The addView below does the attaching and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_meeting_apply_attend_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingApplyAttendTargetBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // Each step stores the field name before searching. For example, if card_layout is absent, the
    // block breaks with missingId equal to "cardLayout", and tv_message and tv_title are never
    // searched.
    missingId: {
      missingId = "btnAccept";
      TextView btnAccept = rootView.findViewById(R.id.btn_accept);
      if (btnAccept == null) {
        break missingId;
      }

      missingId = "btnReject";
      TextView btnReject = rootView.findViewById(R.id.btn_reject);
      if (btnReject == null) {
        break missingId;
      }

      missingId = "cardLayout";
      CardView cardLayout = rootView.findViewById(R.id.card_layout);
      if (cardLayout == null) {
        break missingId;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      missingId = "tvTitle";
      AppCompatTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ChatMessageLayout; any other type throws ClassCastException here after
      // all five lookups succeed.
      return new ItemChatMeetingApplyAttendTargetBinding((ChatMessageLayout) rootView, btnAccept,
          btnReject, cardLayout, tvMessage, tvTitle);
    }
    // The message carries the field name, such as "Missing required view with ID: btnReject", not
    // the resource id btn_reject.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
