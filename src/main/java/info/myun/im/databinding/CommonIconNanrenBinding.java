/*
 * View binding for common_icon_nanren, holding an image view and a text view under a
 * ConstraintLayout root. inflate creates the layout detached, adds it to the parent if asked, and
 * hands it to bind. bind checks imageView2 and then textView2 in that order, and either throws
 * NullPointerException naming the first one absent or builds the binding.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

/**
 * A view binding class for the layout: <code>common_icon_nanren.xml</code>
 */
public final class CommonIconNanrenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatTextView textView2;

  private CommonIconNanrenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatTextView textView2) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonIconNanrenBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no parent layout parameters and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonIconNanrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_icon_nanren, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonIconNanrenBinding bind(@NonNull View rootView) {
    // Reports the field name of the first missing view.
    String missingId;
    missingView: {
      missingId = "imageView2";
      AppCompatImageView imageView2 = rootView.findViewById(R.id.imageView2);
      if (imageView2 == null) {
        break missingView;
      }

      // missingId is updated before each lookup so the break reports the view that failed; with
      // both views missing, the message names imageView2.
      missingId = "textView2";
      AppCompatTextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        break missingView;
      }

      // Reaching here means both lookups succeeded; the root is assumed to be a ConstraintLayout.
      return new CommonIconNanrenBinding((ConstraintLayout) rootView, imageView2, textView2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
