/*
 * Binds the content text view of the item_chat_meeting_apply_comment_source layout, whose root
 * must be a ChatMessageLayout. Both inflate overloads end in bind, which returns a binding with a
 * non-null content or throws naming content.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMeetingApplyCommentSourceBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  private ItemChatMeetingApplyCommentSourceBinding(@NonNull ChatMessageLayout rootView,
      @NonNull AppCompatTextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeetingApplyCommentSourceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingApplyCommentSourceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root matching layout params while leaving
    // it detached. The addView below attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_chat_meeting_apply_comment_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingApplyCommentSourceBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // content is the only lookup, so any break leaves missingId as "content".
    missingId: {
      missingId = "content";
      AppCompatTextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // If the root is not a ChatMessageLayout, this cast throws ClassCastException.
      return new ItemChatMeetingApplyCommentSourceBinding((ChatMessageLayout) rootView, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
