/*
 * Binds one inflated list row whose root is a LinearLayout holding a checked text view. The
 * inflate overloads inflate the layout and pass its root to bind, which finds the title child by
 * ID and builds the holder, or throws naming it.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class ItemChatMeetingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView title;

  private ItemChatMeetingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckedTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, unlike the chat message rows, whose root is a ChatMessageLayout.
    return rootView;
  }

  @NonNull
  public static ItemChatMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_meeting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "title";
      AppCompatCheckedTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or this cast throws a ClassCastException.
      return new ItemChatMeetingBinding((LinearLayout) rootView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
