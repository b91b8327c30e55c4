/*
 * Binds the item_chat_message_self_photo layout, rooted in a ChatMessageLayout, to fields for its
 * agree and reject text views, a CardView named location and a locationAddress text view. An
 * inflate overload creates the views and hands the root to bind, which resolves all four by id
 * before building the instance.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageSelfPhotoBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final AppCompatTextView agree;

  @NonNull
  public final CardView location;

  @NonNull
  public final AppCompatTextView locationAddress;

  @NonNull
  public final AppCompatTextView reject;

  /**
   * Only bind calls this, after all four lookups succeed, so the fields are never null.
   */
  private ItemChatMessageSelfPhotoBinding(@NonNull ChatMessageLayout rootView,
      @NonNull AppCompatTextView agree, @NonNull CardView location,
      @NonNull AppCompatTextView locationAddress, @NonNull AppCompatTextView reject) {
    this.rootView = rootView;
    this.agree = agree;
    this.location = location;
    this.locationAddress = locationAddress;
    this.reject = reject;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageSelfPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageSelfPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned View is the item root itself; when attachToParent is
    // true the root is added to parent afterward, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_chat_message_self_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSelfPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingView;
    missingId: {
      missingView = "agree";
      // findViewById searches rootView and its children; a view with this id that is not an
      // AppCompatTextView fails the assignment with ClassCastException.
      AppCompatTextView agree = rootView.findViewById(R.id.agree);
      if (agree == null) {
        break missingId;
      }

      missingView = "location";
      CardView location = rootView.findViewById(R.id.location);
      if (location == null) {
        break missingId;
      }

      missingView = "locationAddress";
      AppCompatTextView locationAddress = rootView.findViewById(R.id.location_address);
      if (locationAddress == null) {
        break missingId;
      }

      missingView = "reject";
      AppCompatTextView reject = rootView.findViewById(R.id.reject);
      if (reject == null) {
        break missingId;
      }

      return new ItemChatMessageSelfPhotoBinding((ChatMessageLayout) rootView, agree, location,
          locationAddress, reject);
    }
    // If agree is present but location is absent, the break leaves missingView as "location", so
    // the message ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
