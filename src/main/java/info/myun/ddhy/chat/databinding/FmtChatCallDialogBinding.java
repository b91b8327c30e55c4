/*
 * Binds the cancel, video and voice text views of the fmt_chat_call_dialog layout under a
 * FrameLayout root. inflate produces the root and passes it to bind, which looks the views up in
 * that order and either returns an instance with all three set or throws naming the first absent
 * one.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class FmtChatCallDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final AppCompatTextView video;

  @NonNull
  public final AppCompatTextView voice;

  private FmtChatCallDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull AppCompatTextView video,
      @NonNull AppCompatTextView voice) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.video = video;
    this.voice = voice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FmtChatCallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtChatCallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive the root's layout params here. Attaching happens in addView
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fmt_chat_call_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtChatCallDialogBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // missingId is set before each lookup so a break carries the name of the absent view. For
    // example, a layout lacking the video view throws "Missing required view with ID: video", and
    // voice is never searched.
    missingId: {
      missingId = "cancel";
      AppCompatTextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      missingId = "video";
      AppCompatTextView video = rootView.findViewById(R.id.video);
      if (video == null) {
        break missingId;
      }

      missingId = "voice";
      AppCompatTextView voice = rootView.findViewById(R.id.voice);
      if (voice == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout.
      return new FmtChatCallDialogBinding((FrameLayout) rootView, cancel, video, voice);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
