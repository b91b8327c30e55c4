/*
 * Holds typed references to the views of the fmt_connect_call layout. The layout has a
 * ConstraintLayout root containing image buttons, two FrameLayout containers, a VideoView, a
 * guideline and four text views. Callers get an instance from inflate, which creates the layout
 * and hands it to bind, or from bind directly on a view they already have. bind finds every child
 * by ID in a fixed order. It either returns an instance with every field filled or throws on the
 * first ID it cannot find, so no field is ever left null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import info.myun.im.R;

import org.salient.artplayer.ui.VideoView;

/**
 * Instances cannot change: every view field is final and is set once by the private constructor,
 * which only bind calls.
 */
public final class FmtConnectCallBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnCamera;

  @NonNull
  public final LinearLayout btnCharge;

  @NonNull
  public final AppCompatImageView btnFloat;

  @NonNull
  public final AppCompatImageView btnGift;

  @NonNull
  public final AppCompatImageView btnHandsFree;

  @NonNull
  public final AppCompatImageView btnMute;

  @NonNull
  public final AppCompatImageView btnReport;

  @NonNull
  public final AppCompatImageView btnRule;

  @NonNull
  public final ShapeableImageView btnUpcall;

  @NonNull
  public final FrameLayout containerVideo;

  @NonNull
  public final Guideline glTop;

  /**
   * Despite the iv_cover ID, this field holds a VideoView from the artplayer library, so callers
   * use that player's API on it.
   */
  @NonNull
  public final VideoView ivCover;

  @NonNull
  public final LinearLayout layoutPoint;

  @NonNull
  public final FrameLayout localVideo;

  @NonNull
  public final AppCompatTextView tvConsumePoint;

  @NonNull
  public final AppCompatTextView tvCostPoint;

  @NonNull
  public final AppCompatTextView tvDou;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * The constructor is private, so the only way to build an instance is bind, which passes views
   * it has already checked for null. The argument order here must match the call at the end of
   * bind.
   */
  private FmtConnectCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnCamera, @NonNull LinearLayout btnCharge,
      @NonNull AppCompatImageView btnFloat, @NonNull AppCompatImageView btnGift,
      @NonNull AppCompatImageView btnHandsFree, @NonNull AppCompatImageView btnMute,
      @NonNull AppCompatImageView btnReport, @NonNull AppCompatImageView btnRule,
      @NonNull ShapeableImageView btnUpcall, @NonNull FrameLayout containerVideo,
      @NonNull Guideline glTop, @NonNull VideoView ivCover, @NonNull LinearLayout layoutPoint,
      @NonNull FrameLayout localVideo, @NonNull AppCompatTextView tvConsumePoint,
      @NonNull AppCompatTextView tvCostPoint, @NonNull AppCompatTextView tvDou,
      @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCharge = btnCharge;
    this.btnFloat = btnFloat;
    this.btnGift = btnGift;
    this.btnHandsFree = btnHandsFree;
    this.btnMute = btnMute;
    this.btnReport = btnReport;
    this.btnRule = btnRule;
    this.btnUpcall = btnUpcall;
    this.containerVideo = containerVideo;
    this.glTop = glTop;
    this.ivCover = ivCover;
    this.layoutPoint = layoutPoint;
    this.localVideo = localVideo;
    this.tvConsumePoint = tvConsumePoint;
    this.tvCostPoint = tvCostPoint;
    this.tvDou = tvDou;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtConnectCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtConnectCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachToRoot is
    // always false. With true, LayoutInflater would return the parent instead of the inflated
    // root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fmt_connect_call, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtConnectCallBinding bind(@NonNull View rootView) {
    // Each step records the field name of the view it looks up, for the error message.
    int id;
    String missingName;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below. At that point missingName still holds the field name of the view just tried.
    missingId: {
      id = R.id.btn_camera;
      missingName = "btnCamera";
      // findViewById searches rootView and all its descendants. The result is assigned straight to
      // the expected type, so a view of another type under this ID fails with a ClassCastException
      // rather than returning null.
      AppCompatImageView btnCamera = rootView.findViewById(id);
      // Lookups run in field order, so only the first missing view is reported. For example, if
      // btn_camera, btn_charge and btn_float are found but btn_gift is not, the message ends in
      // btnGift and the later IDs are never checked.
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_charge;
      missingName = "btnCharge";
      LinearLayout btnCharge = rootView.findViewById(id);
      if (btnCharge == null) {
        break missingId;
      }

      id = R.id.btn_float;
      missingName = "btnFloat";
      AppCompatImageView btnFloat = rootView.findViewById(id);
      if (btnFloat == null) {
        break missingId;
      }

      id = R.id.btn_gift;
      missingName = "btnGift";
      AppCompatImageView btnGift = rootView.findViewById(id);
      if (btnGift == null) {
        break missingId;
      }

      id = R.id.btn_hands_free;
      missingName = "btnHandsFree";
      AppCompatImageView btnHandsFree = rootView.findViewById(id);
      if (btnHandsFree == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      missingName = "btnMute";
      AppCompatImageView btnMute = rootView.findViewById(id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_report;
      missingName = "btnReport";
      AppCompatImageView btnReport = rootView.findViewById(id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btn_rule;
      missingName = "btnRule";
      AppCompatImageView btnRule = rootView.findViewById(id);
      if (btnRule == null) {
        break missingId;
      }

      id = R.id.btn_upcall;
      missingName = "btnUpcall";
      ShapeableImageView btnUpcall = rootView.findViewById(id);
      if (btnUpcall == null) {
        break missingId;
      }

      id = R.id.container_video;
      missingName = "containerVideo";
      FrameLayout containerVideo = rootView.findViewById(id);
      if (containerVideo == null) {
        break missingId;
      }

      id = R.id.gl_top;
      missingName = "glTop";
      Guideline glTop = rootView.findViewById(id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      missingName = "ivCover";
      VideoView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_point;
      missingName = "layoutPoint";
      LinearLayout layoutPoint = rootView.findViewById(id);
      if (layoutPoint == null) {
        break missingId;
      }

      id = R.id.local_video;
      missingName = "localVideo";
      FrameLayout localVideo = rootView.findViewById(id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.tv_consume_point;
      missingName = "tvConsumePoint";
      AppCompatTextView tvConsumePoint = rootView.findViewById(id);
      if (tvConsumePoint == null) {
        break missingId;
      }

      id = R.id.tv_cost_point;
      missingName = "tvCostPoint";
      AppCompatTextView tvCostPoint = rootView.findViewById(id);
      if (tvCostPoint == null) {
        break missingId;
      }

      id = R.id.tv_dou;
      missingName = "tvDou";
      AppCompatTextView tvDou = rootView.findViewById(id);
      if (tvDou == null) {
        break missingId;
      }

      id = R.id.tv_time;
      missingName = "tvTime";
      AppCompatTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the root passed in to
      // be a ConstraintLayout; any other root type throws ClassCastException here, after the
      // children were already found.
      return new FmtConnectCallBinding((ConstraintLayout) rootView, btnCamera, btnCharge, btnFloat,
          btnGift, btnHandsFree, btnMute, btnReport, btnRule, btnUpcall, containerVideo, glTop,
          ivCover, layoutPoint, localVideo, tvConsumePoint, tvCostPoint, tvDou, tvTime);
    }
    // The message is built from the field name stored in missingName, not from the numeric ID held
    // in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
