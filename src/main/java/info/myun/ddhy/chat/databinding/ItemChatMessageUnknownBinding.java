/*
 * Binds the item_chat_message_unknown layout, a ChatMessageLayout root with one text view held in
 * the reject field, looked up once by bind.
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

public final class ItemChatMessageUnknownBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView reject;

  /**
   * Private constructor: bind is the sole creator, so reject is always non-null.
   */
  private ItemChatMessageUnknownBinding(@NonNull ChatMessageLayout rootView,
      @NonNull AppCompatTextView reject) {
    this.rootView = rootView;
    this.reject = reject;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageUnknownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this call returns the item root instead of parent; the optional
    // addView below then attaches it.
    View root = inflater.inflate(R.layout.item_chat_message_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageUnknownBinding bind(@NonNull View rootView) {
    int id = R.id.reject;
    // The lookup covers rootView and its descendants; a view with this id but of another type
    // throws ClassCastException on assignment.
    AppCompatTextView reject = rootView.findViewById(id);
    if (reject == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("reject"));
    }
    return new ItemChatMessageUnknownBinding((ChatMessageLayout) rootView, reject);
  }
}
