/*
 * Binds the item_chat_message_self_text layout, a ChatMessageLayout root with a single text view,
 * so callers reach the text through a field.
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

public final class ItemChatMessageSelfTextBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView text;

  private ItemChatMessageSelfTextBinding(@NonNull ChatMessageLayout rootView,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageSelfTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageSelfTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but attaches by hand below; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_chat_message_self_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSelfTextBinding bind(@NonNull View rootView) {
    // With only one required view, a direct null check stands in for the labeled block, and the
    // message format stays the same.
    int id = R.id.text;
    AppCompatTextView text = rootView.findViewById(id);
    if (text == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("text"));
    }
    // The root cast throws ClassCastException if the layout root is not a ChatMessageLayout.
    return new ItemChatMessageSelfTextBinding((ChatMessageLayout) rootView, text);
  }
}
