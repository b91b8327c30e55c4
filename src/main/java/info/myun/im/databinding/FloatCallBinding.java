/*
 * View binding for float_call, exposing seven views under a FrameLayout root. inflate builds the
 * layout without attaching it, adds it to the parent only when asked, and calls bind. bind looks
 * up each view by ID in a fixed order and stops at the first null, throwing NullPointerException
 * with that field's name. Only when all seven are found does it construct the binding.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.im.R;

/**
 * A view binding class for the layout: <code>float_call.xml</code>
 */
public final class FloatCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields map snake_case layout IDs to camelCase names; for example, R.id.container_video becomes
   * containerVideo. The missing-view message uses the field names, not the IDs.
   */
  @NonNull
  public final FrameLayout containerVideo;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final LinearLayout layoutAudio;

  @NonNull
  public final FrameLayout layoutVideo;

  @NonNull
  public final FrameLayout layoutVideoCalling;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTime;

  private FloatCallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerVideo,
      @NonNull AppCompatImageView ivCover, @NonNull LinearLayout layoutAudio,
      @NonNull FrameLayout layoutVideo, @NonNull FrameLayout layoutVideoCalling,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.containerVideo = containerVideo;
    this.ivCover = ivCover;
    this.layoutAudio = layoutAudio;
    this.layoutVideo = layoutVideo;
    this.layoutVideoCalling = layoutVideoCalling;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // parameters, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.float_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatCallBinding bind(@NonNull View rootView) {
    // Reports the field name of the first missing view.
    String missingId;
    // The labelled block acts as a single exit: any failed lookup breaks out to the throw, so only
    // the final return path holds all seven views.
    missingView: {
      missingId = "containerVideo";
      FrameLayout containerVideo = rootView.findViewById(R.id.container_video);
      if (containerVideo == null) {
        break missingView;
      }

      missingId = "ivCover";
      AppCompatImageView ivCover = rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingView;
      }

      missingId = "layoutAudio";
      LinearLayout layoutAudio = rootView.findViewById(R.id.layout_audio);
      if (layoutAudio == null) {
        break missingView;
      }

      missingId = "layoutVideo";
      FrameLayout layoutVideo = rootView.findViewById(R.id.layout_video);
      if (layoutVideo == null) {
        break missingView;
      }

      missingId = "layoutVideoCalling";
      FrameLayout layoutVideoCalling = rootView.findViewById(R.id.layout_video_calling);
      if (layoutVideoCalling == null) {
        break missingView;
      }

      missingId = "tvContent";
      AppCompatTextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingView;
      }

      // Example: if tv_time alone is absent, the six earlier lookups pass, missingId is left as
      // tvTime, and the message reads Missing required view with ID: tvTime.
      missingId = "tvTime";
      AppCompatTextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingView;
      }

      return new FloatCallBinding((FrameLayout) rootView, containerVideo, ivCover, layoutAudio,
          layoutVideo, layoutVideoCalling, tvContent, tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
