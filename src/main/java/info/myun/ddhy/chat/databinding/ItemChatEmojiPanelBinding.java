/*
 * Wraps one row of the item_chat_emoji_panel layout, exposing its image view as a plain ImageView
 * under a FrameLayout root. inflate builds the row and passes it to bind, which returns a binding
 * only if image is present.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class ItemChatEmojiPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  private ItemChatEmojiPanelBinding(@NonNull FrameLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatEmojiPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatEmojiPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater derive layout params from it. The
    // explicit addView then attaches only on request, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_emoji_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatEmojiPanelBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    missingId: {
      missingId = "image";
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ItemChatEmojiPanelBinding((FrameLayout) rootView, image);
    }
    // The single required view is image, so this always reports "Missing required view with ID:
    // image".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
