/*
 * Binds the item_chat_message_weixin_provider layout, a ChatMessageLayout root with a single
 * btnAccept TextView, so callers reach that view through a field.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageWeixinProviderBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final TextView btnAccept;

  private ItemChatMessageWeixinProviderBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView btnAccept) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageWeixinProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageWeixinProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent to get layout params but never lets the inflater attach; attaching,
    // when requested, happens below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_message_weixin_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageWeixinProviderBinding bind(@NonNull View rootView) {
    int id = R.id.btn_accept;
    TextView btnAccept = rootView.findViewById(id);
    if (btnAccept == null) {
      // Thrown when R.id.btn_accept is absent under rootView; no binding is returned in that case.
      throw new NullPointerException("Missing required view with ID: ".concat("btnAccept"));
    }
    // The root cast throws ClassCastException unless the layout root is a ChatMessageLayout.
    return new ItemChatMessageWeixinProviderBinding((ChatMessageLayout) rootView, btnAccept);
  }
}
