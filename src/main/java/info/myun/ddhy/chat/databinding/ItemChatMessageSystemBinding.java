/*
 * Binds the item_chat_message_system layout, a ChatMessageLayout root holding one content text
 * view, and exposes that view as a field after a single lookup.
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

public final class ItemChatMessageSystemBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  private ItemChatMessageSystemBinding(@NonNull ChatMessageLayout rootView,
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
  public static ItemChatMessageSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached item; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, because attachToRoot is false; attaching happens below
    // when attachToParent is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSystemBinding bind(@NonNull View rootView) {
    int id = R.id.content;
    AppCompatTextView content = rootView.findViewById(id);
    // A layout without R.id.content fails here with "Missing required view with ID: content"
    // instead of returning a partial binding.
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("content"));
    }
    return new ItemChatMessageSystemBinding((ChatMessageLayout) rootView, content);
  }
}
