/*
 * Wraps the item_chat_message_self_location layout, rooted in a ChatMessageLayout, and keeps
 * direct references to its CardView, two text views and image view. Both inflate overloads end in
 * bind, and bind can also take a root inflated elsewhere. Each view is looked up once, so later
 * code reads the public fields instead of searching the tree again.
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

public final class ItemChatMessageSelfLocationBinding implements ViewBinding {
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
   * Private, so instances come only from bind, after every reference has been checked non-null.
   */
  private ItemChatMessageSelfLocationBinding(@NonNull ChatMessageLayout rootView,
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
  public static ItemChatMessageSelfLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageSelfLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the item root; attaching is left to the lines below.
    View root = inflater.inflate(R.layout.item_chat_message_self_location, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageSelfLocationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingView;
    missingId: {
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

      missingView = "locationImg";
      AppCompatImageView locationImg = rootView.findViewById(R.id.location_img);
      if (locationImg == null) {
        break missingId;
      }

      missingView = "locationTitle";
      AppCompatTextView locationTitle = rootView.findViewById(R.id.location_title);
      if (locationTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ChatMessageLayout; any other root type throws
      // ClassCastException here.
      return new ItemChatMessageSelfLocationBinding((ChatMessageLayout) rootView, location,
          locationAddress, locationImg, locationTitle);
    }
    // Reached only through a break, because the success path returns inside the block; a missing
    // location_address gives "Missing required view with ID: locationAddress".
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
