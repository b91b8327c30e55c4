/*
 * Gives typed access to the single image view img of the fmt_chat_preview layout, whose root must
 * be a FrameLayout. inflate creates the root and delegates to bind, which throws if img cannot be
 * found.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class FmtChatPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  private FmtChatPreviewBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtChatPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtChatPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fmt_chat_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtChatPreviewBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    missingId: {
      missingId = "img";
      AppCompatImageView img = rootView.findViewById(R.id.img);
      if (img == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FmtChatPreviewBinding((FrameLayout) rootView, img);
    }
    // Reached only when img is absent, giving "Missing required view with ID: img".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
