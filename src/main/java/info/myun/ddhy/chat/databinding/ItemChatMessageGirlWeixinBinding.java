/*
 * Wraps a chat item layout whose root is a LinearLayout and which exposes no child views, so the
 * binding only carries the typed root.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class ItemChatMessageGirlWeixinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemChatMessageGirlWeixinBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageGirlWeixinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageGirlWeixinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; addView attaches the root afterwards and throws
    // if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_chat_message_girl_weixin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageGirlWeixinBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the one failure bind checks for. It throws
    // NullPointerException with the message "rootView" instead of failing later at the cast or in
    // getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is not a LinearLayout, this cast throws ClassCastException.
    return new ItemChatMessageGirlWeixinBinding((LinearLayout) rootView);
  }
}
