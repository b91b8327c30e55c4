/*
 * Wraps a chat message row with a ChatMessageLayout root, a LinearLayout named btnVoice and an
 * AppCompatTextView named text. Both inflate overloads pass the row to bind. bind looks up
 * btnVoice before text and throws, naming the first one missing, or builds the holder when both
 * exist.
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

public final class ItemChatMessageOtherVoiceBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  /**
   * btnVoice is a LinearLayout container, not a button widget, so anything that treats it as a
   * button must rely on View-level API only.
   */
  @NonNull
  public final LinearLayout btnVoice;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Private, so both views have passed bind's null checks before they are stored.
   */
  private ItemChatMessageOtherVoiceBinding(@NonNull ChatMessageLayout rootView,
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
  public static ItemChatMessageOtherVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the row comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageOtherVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the row itself is returned; attaching follows only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_other_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageOtherVoiceBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    // If both ids are absent, the message names "btnVoice", since its break skips the text lookup.
    missingView: {
      missingId = "btnVoice";
      LinearLayout btnVoice = rootView.findViewById(R.id.btn_voice);
      if (btnVoice == null) {
        break missingView;
      }

      missingId = "text";
      AppCompatTextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingView;
      }

      // The cast throws ClassCastException for any root that is not a ChatMessageLayout.
      return new ItemChatMessageOtherVoiceBinding((ChatMessageLayout) rootView, btnVoice, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
