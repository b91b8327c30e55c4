/*
 * Wraps a chat message row with a ChatMessageLayout root and seven children: four
 * AppCompatTextViews named around agree and reject, a CardView, another AppCompatTextView and a
 * LinearLayout. Both inflate overloads hand the row to bind. bind checks every id in field order
 * and builds the holder only if all seven are present; otherwise it throws, naming the first one
 * missing. Ids such as R.id.location are shared through R with other row layouts, so each lookup
 * searches only the root it was given.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageOtherPhotoBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  /**
   * agree and btnAgree are separate views, and so are reject and btnReject; each pair resolves to
   * two distinct ids, and all four are required.
   */
  @NonNull
  public final AppCompatTextView agree;

  @NonNull
  public final AppCompatTextView btnAgree;

  @NonNull
  public final AppCompatTextView btnReject;

  @NonNull
  public final CardView location;

  @NonNull
  public final AppCompatTextView locationAddress;

  @NonNull
  public final AppCompatTextView reject;

  @NonNull
  public final LinearLayout toolBar;

  /**
   * Private constructor, so the seven stored views have all been null-checked in bind first.
   */
  private ItemChatMessageOtherPhotoBinding(@NonNull ChatMessageLayout rootView,
      @NonNull AppCompatTextView agree, @NonNull AppCompatTextView btnAgree,
      @NonNull AppCompatTextView btnReject, @NonNull CardView location,
      @NonNull AppCompatTextView locationAddress, @NonNull AppCompatTextView reject,
      @NonNull LinearLayout toolBar) {
    this.rootView = rootView;
    this.agree = agree;
    this.btnAgree = btnAgree;
    this.btnReject = btnReject;
    this.location = location;
    this.locationAddress = locationAddress;
    this.reject = reject;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageOtherPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attach: the root keeps no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageOtherPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the row as the returned view; attaching is done
    // afterwards only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_other_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageOtherPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    // A break at any lookup jumps to the throw with missingId left at that field. For example, if
    // tool_bar alone is absent, the message ends in "toolBar" after the six earlier checks
    // succeed.
    missingView: {
      missingId = "agree";
      AppCompatTextView agree = rootView.findViewById(R.id.agree);
      if (agree == null) {
        break missingView;
      }

      missingId = "btnAgree";
      AppCompatTextView btnAgree = rootView.findViewById(R.id.btn_agree);
      if (btnAgree == null) {
        break missingView;
      }

      missingId = "btnReject";
      AppCompatTextView btnReject = rootView.findViewById(R.id.btn_reject);
      if (btnReject == null) {
        break missingView;
      }

      missingId = "location";
      CardView location = rootView.findViewById(R.id.location);
      if (location == null) {
        break missingView;
      }

      missingId = "locationAddress";
      AppCompatTextView locationAddress = rootView.findViewById(R.id.location_address);
      if (locationAddress == null) {
        break missingView;
      }

      missingId = "reject";
      AppCompatTextView reject = rootView.findViewById(R.id.reject);
      if (reject == null) {
        break missingView;
      }

      missingId = "toolBar";
      // toolBar is checked last, so a layout missing both it and an earlier view reports the
      // earlier one.
      LinearLayout toolBar = rootView.findViewById(R.id.tool_bar);
      if (toolBar == null) {
        break missingView;
      }

      // The cast requires a ChatMessageLayout root; otherwise it throws ClassCastException after
      // all seven lookups have passed.
      return new ItemChatMessageOtherPhotoBinding((ChatMessageLayout) rootView, agree, btnAgree,
          btnReject, location, locationAddress, reject, toolBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
