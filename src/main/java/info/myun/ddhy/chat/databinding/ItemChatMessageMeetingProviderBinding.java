/*
 * Wraps a chat message row with a ChatMessageLayout root and a single AppCompatTextView child,
 * content. Both inflate overloads pass the inflated root to bind, which either returns the holder
 * or throws when content is absent.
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

public final class ItemChatMessageMeetingProviderBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  /**
   * Private, so bind is the only way to build an instance, and content is never null once stored.
   */
  private ItemChatMessageMeetingProviderBinding(@NonNull ChatMessageLayout rootView,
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
  public static ItemChatMessageMeetingProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageMeetingProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is done by hand so that the row,
    // not the parent, reaches bind. A null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.item_chat_message_meeting_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageMeetingProviderBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    missingView: {
      missingId = "content";
      // The lookup covers the whole subtree, so content may sit at any depth; its declared type
      // must be compatible with AppCompatTextView.
      AppCompatTextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingView;
      }

      // The cast throws ClassCastException if the root is not a ChatMessageLayout.
      return new ItemChatMessageMeetingProviderBinding((ChatMessageLayout) rootView, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
