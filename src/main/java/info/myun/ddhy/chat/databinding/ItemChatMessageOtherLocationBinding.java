/*
 * Wraps a chat message row with a ChatMessageLayout root and four children: a CardView container,
 * two AppCompatTextViews and an AppCompatImageView. Both inflate overloads delegate to bind. bind
 * checks each id in declaration order and builds the holder only when all four exist. Otherwise it
 * throws, naming the first missing field, and the later lookups are skipped.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageOtherLocationBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final CardView location;

  @NonNull
  public final AppCompatTextView locationAddress;

  @NonNull
  public final AppCompatImageView locationImg;

  @NonNull
  public final AppCompatTextView locationTitle;

  /**
   * Private, so instances come only from bind, after each of the four views has passed its null
   * check.
   */
  private ItemChatMessageOtherLocationBinding(@NonNull ChatMessageLayout rootView,
      @NonNull CardView location, @NonNull AppCompatTextView locationAddress,
      @NonNull AppCompatImageView locationImg, @NonNull AppCompatTextView locationTitle) {
    this.rootView = rootView;
    this.location = location;
    this.locationAddress = locationAddress;
    this.locationImg = locationImg;
    this.locationTitle = locationTitle;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageOtherLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned root has no parent layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageOtherLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflated row, not the parent, is what bind
    // receives; attaching, if asked for, follows by hand.
    View root = inflater.inflate(R.layout.item_chat_message_other_location, parent, false);
    // Precondition: attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageOtherLocationBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    // Lookups run in field order, and missingId is overwritten before each one. If
    // location_address is absent, the error names "locationAddress" even when location_img and
    // location_title are also absent, because the break skips them.
    missingView: {
      missingId = "location";
      // findViewById searches the whole subtree, so location_address and the other children may be
      // nested inside this card.
      CardView location = rootView.findViewById(R.id.location);
      if (location == null) {
        break missingView;
      }

      missingId = "locationAddress";
      AppCompatTextView locationAddress = rootView.findViewById(R.id.location_address);
      if (locationAddress == null) {
        break missingView;
      }

      missingId = "locationImg";
      AppCompatImageView locationImg = rootView.findViewById(R.id.location_img);
      if (locationImg == null) {
        break missingView;
      }

      missingId = "locationTitle";
      AppCompatTextView locationTitle = rootView.findViewById(R.id.location_title);
      if (locationTitle == null) {
        break missingView;
      }

      // The root is cast to ChatMessageLayout, which throws ClassCastException for any other root
      // type.
      return new ItemChatMessageOtherLocationBinding((ChatMessageLayout) rootView, location,
          locationAddress, locationImg, locationTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
