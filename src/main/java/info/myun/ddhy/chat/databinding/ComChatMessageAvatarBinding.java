/*
 * Binds the com_chat_message_avatar layout, whose root and single exposed child are both
 * AppCompatImageView. inflate creates the view and bind resolves the avatar id.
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

public final class ComChatMessageAvatarBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  private ComChatMessageAvatarBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComChatMessageAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComChatMessageAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params still apply; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.com_chat_message_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComChatMessageAvatarBinding bind(@NonNull View rootView) {
    // View.findViewById checks the view's own id before its children, so if the root itself has
    // the avatar id, avatar and rootView are the same object.
    AppCompatImageView avatar = rootView.findViewById(R.id.avatar);
    if (avatar == null) {
      // With only one lookup, the missing-view error is thrown directly instead of through a
      // labeled block.
      throw new NullPointerException("Missing required view with ID: ".concat("avatar"));
    }

    return new ComChatMessageAvatarBinding((AppCompatImageView) rootView, avatar);
  }
}
