/*
 * Holds typed references to the fmt_receive_call layout. Its ConstraintLayout root contains a
 * guideline, an avatar, a VideoView, three text views, two text views used as buttons and an
 * included block wrapped in CommonIconNanrenBinding. inflate creates the layout and hands it to
 * bind. bind checks nine IDs in order and returns an instance only when all exist; otherwise it
 * throws with the field name of the first missing one. The root type and the iv_cover type differ
 * from FmtPreReceiveCallBinding, so the two classes cannot be swapped.
 */
package info.myun.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import info.myun.im.R;

import org.salient.artplayer.ui.VideoView;

public final class FmtReceiveCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAccept;

  @NonNull
  public final AppCompatTextView btnUpcall;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final CommonIconNanrenBinding iconGoddess;

  @NonNull
  public final ShapeableImageView ivAvatar;

  /**
   * A VideoView from the artplayer library, stored under the iv_cover ID.
   */
  @NonNull
  public final VideoView ivCover;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTags;

  /**
   * The constructor is private and only bind calls it, with views already checked for null.
   */
  private FmtReceiveCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAccept, @NonNull AppCompatTextView btnUpcall,
      @NonNull Guideline glTop, @NonNull CommonIconNanrenBinding iconGoddess,
      @NonNull ShapeableImageView ivAvatar, @NonNull VideoView ivCover,
      @NonNull AppCompatTextView tvHint, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTags) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnUpcall = btnUpcall;
    this.glTop = glTop;
    this.iconGoddess = iconGoddess;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvTags = tvTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtReceiveCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtReceiveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root. Attaching
    // is done separately, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fmt_receive_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtReceiveCallBinding bind(@NonNull View rootView) {
    // Each step records the field name of the view it looks up, for the error message.
    int id;
    String missingName;
    missingId: {
      id = R.id.btn_accept;
      missingName = "btnAccept";
      AppCompatTextView btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_upcall;
      missingName = "btnUpcall";
      AppCompatTextView btnUpcall = rootView.findViewById(id);
      if (btnUpcall == null) {
        break missingId;
      }

      id = R.id.gl_top;
      missingName = "glTop";
      Guideline glTop = rootView.findViewById(id);
      if (glTop == null) {
        break missingId;
      }

      // Only this view's existence is checked here. It is then wrapped by
      // CommonIconNanrenBinding.bind, which gives access to the included block's own children.
      id = R.id.icon_goddess;
      missingName = "iconGoddess";
      View iconGoddess = rootView.findViewById(id);
      if (iconGoddess == null) {
        break missingId;
      }
      CommonIconNanrenBinding iconGoddessBinding = CommonIconNanrenBinding.bind(iconGoddess);

      id = R.id.iv_avatar;
      missingName = "ivAvatar";
      ShapeableImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // For example, with every earlier ID present but iv_cover absent, btnAccept through ivAvatar
      // succeed and the exception names ivCover.
      id = R.id.iv_cover;
      missingName = "ivCover";
      VideoView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      missingName = "tvHint";
      AppCompatTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingName = "tvName";
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tags;
      missingName = "tvTags";
      AppCompatTextView tvTags = rootView.findViewById(id);
      if (tvTags == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other type fails
      // here with ClassCastException.
      return new FmtReceiveCallBinding((ConstraintLayout) rootView, btnAccept, btnUpcall, glTop,
          iconGoddessBinding, ivAvatar, ivCover, tvHint, tvName, tvTags);
    }
    // Only reached through a break, so missingName always holds the name of the lookup that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
