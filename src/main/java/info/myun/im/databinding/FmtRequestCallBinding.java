/*
 * Exposes the views of the fmt_request_call layout as typed, non-null fields, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which pass the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up every child by resource id and builds the object only when all twelve are present;
 * otherwise it throws before any instance exists. The fields are final and set once in the
 * constructor, so an instance keeps a fixed set of view references.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import info.myun.im.R;

import org.salient.artplayer.ui.VideoView;

public final class FmtRequestCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnFloat;

  @NonNull
  public final AppCompatImageView btnHandsFree;

  @NonNull
  public final AppCompatImageView btnMute;

  @NonNull
  public final AppCompatImageView btnUpcall;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerVideo;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final VideoView vvCover;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private FmtRequestCallBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView btnFloat,
      @NonNull AppCompatImageView btnHandsFree, @NonNull AppCompatImageView btnMute,
      @NonNull AppCompatImageView btnUpcall, @NonNull FrameLayout container,
      @NonNull FrameLayout containerVideo, @NonNull Guideline glTop, @NonNull Guideline guideline2,
      @NonNull ShapeableImageView ivAvatar, @NonNull AppCompatTextView tvHint,
      @NonNull AppCompatTextView tvName, @NonNull VideoView vvCover) {
    this.rootView = rootView;
    this.btnFloat = btnFloat;
    this.btnHandsFree = btnHandsFree;
    this.btnMute = btnMute;
    this.btnUpcall = btnUpcall;
    this.container = container;
    this.containerVideo = containerVideo;
    this.glTop = glTop;
    this.guideline2 = guideline2;
    this.ivAvatar = ivAvatar;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.vvCover = vvCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtRequestCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtRequestCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent; attaching, when asked, happens on the next lines instead, and bind then receives
    // the correct view.
    View root = inflater.inflate(R.layout.fmt_request_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtRequestCallBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup first records its id and field name, so a break out of this block leaves
    // missingId naming the first view, in declaration order, that was not found; for example, if
    // btn_mute is absent, btnFloat and btnHandsFree succeed and the error names btnMute.
    missingId: {
      id = R.id.btn_float;
      missingId = "btnFloat";
      AppCompatImageView btnFloat = rootView.findViewById(id);
      if (btnFloat == null) {
        break missingId;
      }

      id = R.id.btn_hands_free;
      missingId = "btnHandsFree";
      AppCompatImageView btnHandsFree = rootView.findViewById(id);
      if (btnHandsFree == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      missingId = "btnMute";
      AppCompatImageView btnMute = rootView.findViewById(id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_upcall;
      missingId = "btnUpcall";
      AppCompatImageView btnUpcall = rootView.findViewById(id);
      if (btnUpcall == null) {
        break missingId;
      }

      id = R.id.container;
      missingId = "container";
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_video;
      missingId = "containerVideo";
      FrameLayout containerVideo = rootView.findViewById(id);
      if (containerVideo == null) {
        break missingId;
      }

      id = R.id.gl_top;
      missingId = "glTop";
      Guideline glTop = rootView.findViewById(id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.guideline2;
      missingId = "guideline2";
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      missingId = "ivAvatar";
      ShapeableImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      missingId = "tvHint";
      AppCompatTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingId = "tvName";
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vv_cover;
      missingId = "vvCover";
      VideoView vvCover = rootView.findViewById(id);
      if (vvCover == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a FrameLayout, for
      // instance a child of this layout instead of its root.
      return new FmtRequestCallBinding((FrameLayout) rootView, btnFloat, btnHandsFree, btnMute,
          btnUpcall, container, containerVideo, glTop, guideline2, ivAvatar, tvHint, tvName,
          vvCover);
    }
    // Reached only through a break, so a missing view always ends here rather than producing a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
