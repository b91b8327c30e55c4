/*
 * View binding for activity_single_call: inflate loads the layout and passes its root to bind,
 * which looks up the single content container and wraps it together with the root. bind throws
 * NullPointerException naming the field when that view is missing, so callers get a binding only
 * when the expected view exists.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

/**
 * A view binding class for the layout: <code>activity_single_call.xml</code>
 */
public final class ActivitySingleCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView content;

  private ActivitySingleCallBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout parameters; the root is added by
    // hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_single_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCallBinding bind(@NonNull View rootView) {
    // Reports the field name of the first missing view.
    String missingId;
    missingView: {
      missingId = "content";
      FragmentContainerView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingView;
      }

      // The cast assumes the layout root is a FrameLayout.
      return new ActivitySingleCallBinding((FrameLayout) rootView, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
