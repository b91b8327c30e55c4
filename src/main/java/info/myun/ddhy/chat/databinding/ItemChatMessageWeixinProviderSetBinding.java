/*
 * Binds the item_chat_message_weixin_provider_set layout, a ChatMessageLayout root containing one
 * CardView exposed as weixinLayout, after a single lookup in bind.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageWeixinProviderSetBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final CardView weixinLayout;

  /**
   * Private; bind is the only creator, so weixinLayout is non-null once an instance exists.
   */
  private ItemChatMessageWeixinProviderSetBinding(@NonNull ChatMessageLayout rootView,
      @NonNull CardView weixinLayout) {
    this.rootView = rootView;
    this.weixinLayout = weixinLayout;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    // Returns the root typed as ChatMessageLayout rather than View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemChatMessageWeixinProviderSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageWeixinProviderSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item root as the return value; the optional addView below then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_weixin_provider_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageWeixinProviderSetBinding bind(@NonNull View rootView) {
    int id = R.id.weixin_layout;
    CardView weixinLayout = rootView.findViewById(id);
    if (weixinLayout == null) {
      // A layout lacking R.id.weixin_layout fails here with "Missing required view with ID:
      // weixinLayout".
      throw new NullPointerException("Missing required view with ID: ".concat("weixinLayout"));
    }
    return new ItemChatMessageWeixinProviderSetBinding((ChatMessageLayout) rootView, weixinLayout);
  }
}
