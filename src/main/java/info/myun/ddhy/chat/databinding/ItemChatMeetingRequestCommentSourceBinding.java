/*
 * Wraps one inflated chat item whose root is a ChatMessageLayout and exposes its single text view
 * as a typed field. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves the child by ID and throws before any instance is built if the child is absent, so a
 * returned binding always holds non-null views.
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

public final class ItemChatMeetingRequestCommentSourceBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  private ItemChatMeetingRequestCommentSourceBinding(@NonNull ChatMessageLayout rootView,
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
  public static ItemChatMeetingRequestCommentSourceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingRequestCommentSourceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attaching is left to
    // the explicit addView below; with attachToParent true and a null parent, that call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_meeting_request_comment_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingRequestCommentSourceBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String name;
    missingId: {
      name = "content";
      AppCompatTextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new ItemChatMeetingRequestCommentSourceBinding((ChatMessageLayout) rootView, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
