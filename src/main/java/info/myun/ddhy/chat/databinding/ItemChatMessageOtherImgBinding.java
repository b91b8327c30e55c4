/*
 * Wraps a chat message row with a ChatMessageLayout root and one AppCompatImageView child, image.
 * Inflating or binding both run through bind, which returns the holder or throws a
 * NullPointerException naming "image" when that id is missing.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageOtherImgBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Reachable only from bind, so image has always been checked for null before it is stored.
   */
  private ItemChatMessageOtherImgBinding(@NonNull ChatMessageLayout rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageOtherImgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageOtherImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row itself as the returned view; attaching to a
    // supplied parent happens next. A null parent with the flag set fails on addView.
    View root = inflater.inflate(R.layout.item_chat_message_other_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageOtherImgBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    missingView: {
      missingId = "image";
      AppCompatImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingView;
      }

      // The root must itself be a ChatMessageLayout; otherwise the cast throws ClassCastException.
      return new ItemChatMessageOtherImgBinding((ChatMessageLayout) rootView, image);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
