/*
 * Wraps a chat message row with a ChatMessageLayout root and one AppCompatTextView child, text.
 * Inflation routes through bind, which returns the holder or throws, naming "text" when that id is
 * absent.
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

public final class ItemChatMessageOtherTextBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Instances come only from bind, so text has already been confirmed non-null.
   */
  private ItemChatMessageOtherTextBinding(@NonNull ChatMessageLayout rootView,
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
  public static ItemChatMessageOtherTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row unattached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageOtherTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens by hand afterwards so that
    // bind gets the row. A null parent with the flag set fails on addView.
    View root = inflater.inflate(R.layout.item_chat_message_other_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageOtherTextBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    missingView: {
      missingId = "text";
      AppCompatTextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingView;
      }

      // Throws ClassCastException if the root is not a ChatMessageLayout.
      return new ItemChatMessageOtherTextBinding((ChatMessageLayout) rootView, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
