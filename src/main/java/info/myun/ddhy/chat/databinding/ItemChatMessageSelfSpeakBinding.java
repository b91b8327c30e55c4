/*
 * Holds the item_chat_message_self_speak layout's ChatMessageLayout root plus its btnVoice
 * LinearLayout and text view, both found once by bind. Both inflate overloads create the views and
 * finish in bind, so either path yields a fully resolved instance or throws.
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
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageSelfSpeakBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final LinearLayout btnVoice;

  @NonNull
  public final AppCompatTextView text;

  private ItemChatMessageSelfSpeakBinding(@NonNull ChatMessageLayout rootView,
      @NonNull LinearLayout btnVoice, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.btnVoice = btnVoice;
    this.text = text;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageSelfSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching; the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageSelfSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message_self_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSelfSpeakBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingView;
    missingId: {
      // Set before each lookup so that a break carries the name of the view just searched for.
      missingView = "btnVoice";
      LinearLayout btnVoice = rootView.findViewById(R.id.btn_voice);
      if (btnVoice == null) {
        break missingId;
      }

      missingView = "text";
      AppCompatTextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // Casting the root requires item_chat_message_self_speak to be rooted in a
      // ChatMessageLayout.
      return new ItemChatMessageSelfSpeakBinding((ChatMessageLayout) rootView, btnVoice, text);
    }
    // Only a failed lookup gets here; if btn_voice is found but text is not, the message names
    // "text".
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
