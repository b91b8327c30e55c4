/*
 * Wraps a chat message row whose root is a ChatMessageLayout and exposes fifteen of its child
 * views as final fields, so callers can reach them without repeated lookups. Both inflate
 * overloads end in bind. bind looks up each child by resource id in a fixed order. It either
 * builds the holder from all of them or throws, naming the first one it could not find. The fields
 * point at views inside the root, so one holder serves that row for as long as the root is reused.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMessageMeetingCusumerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ChatMessageLayout
   * rather than plain View.
   */
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final TextView btnMeetingConfirm;

  @NonNull
  public final TextView btnWeixinCopy;

  @NonNull
  public final AppCompatTextView btnWeixinDialogOk;

  @NonNull
  public final AppCompatTextView btnWeixinModify;

  @NonNull
  public final TextView content;

  /**
   * dialogLayout, okLayout and weixinLayout are the three CardView containers in this row; the
   * other fields are the text, button and icon views placed around them.
   */
  @NonNull
  public final CardView dialogLayout;

  @NonNull
  public final TextView dialogLayoutMessage;

  @NonNull
  public final AppCompatImageView iconDialogWeixin;

  @NonNull
  public final AppCompatImageView iconWeixinResult;

  @NonNull
  public final CardView okLayout;

  @NonNull
  public final TextView tvMsg;

  /**
   * Despite its name, this field holds an AppCompatImageView, so callers must treat it as an image
   * view, not a text view.
   */
  @NonNull
  public final AppCompatImageView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeixinNumber;

  @NonNull
  public final CardView weixinLayout;

  private ItemChatMessageMeetingCusumerBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView btnMeetingConfirm, @NonNull TextView btnWeixinCopy,
      @NonNull AppCompatTextView btnWeixinDialogOk, @NonNull AppCompatTextView btnWeixinModify,
      @NonNull TextView content, @NonNull CardView dialogLayout,
      @NonNull TextView dialogLayoutMessage, @NonNull AppCompatImageView iconDialogWeixin,
      @NonNull AppCompatImageView iconWeixinResult, @NonNull CardView okLayout,
      @NonNull TextView tvMsg, @NonNull AppCompatImageView tvName, @NonNull TextView tvTitle,
      @NonNull TextView tvWeixinNumber, @NonNull CardView weixinLayout) {
    this.rootView = rootView;
    this.btnMeetingConfirm = btnMeetingConfirm;
    this.btnWeixinCopy = btnWeixinCopy;
    this.btnWeixinDialogOk = btnWeixinDialogOk;
    this.btnWeixinModify = btnWeixinModify;
    this.content = content;
    this.dialogLayout = dialogLayout;
    this.dialogLayoutMessage = dialogLayoutMessage;
    this.iconDialogWeixin = iconDialogWeixin;
    this.iconWeixinResult = iconWeixinResult;
    this.okLayout = okLayout;
    this.tvMsg = tvMsg;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvWeixinNumber = tvWeixinNumber;
    this.weixinLayout = weixinLayout;
  }

  /**
   * Returns the same view that was passed to bind, which satisfies ViewBinding while keeping the
   * narrower ChatMessageLayout type.
   */
  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageMeetingCusumerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no parent layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageMeetingCusumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params. With attachToRoot true, LayoutInflater would return the parent rather than
    // the row, and bind needs the row itself.
    View root = inflater.inflate(R.layout.item_chat_message_meeting_cusumer, parent, false);
    if (attachToParent) {
      // Precondition: calling with attachToParent true and a null parent throws
      // NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lets a caller wrap a view tree that was inflated elsewhere; the root must be a
   * ChatMessageLayout that contains all fifteen ids.
   */
  @NonNull
  public static ItemChatMessageMeetingCusumerBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported when its view is missing.
    String missingId;
    // A successful pass returns from inside this labeled block, and every break falls through to
    // the throw below. For example, if the first two ids are found but btn_weixin_dialog_ok is
    // not, missingId is left as "btnWeixinDialogOk" and the remaining lookups are skipped.
    missingView: {
      missingId = "btnMeetingConfirm";
      // findViewById searches rootView and all its descendants, so a match at any depth passes; if
      // an id occurs more than once, the first match found in the tree is used.
      TextView btnMeetingConfirm = rootView.findViewById(R.id.btn_meeting_confirm);
      if (btnMeetingConfirm == null) {
        break missingView;
      }

      missingId = "btnWeixinCopy";
      TextView btnWeixinCopy = rootView.findViewById(R.id.btn_weixin_copy);
      if (btnWeixinCopy == null) {
        break missingView;
      }

      missingId = "btnWeixinDialogOk";
      AppCompatTextView btnWeixinDialogOk = rootView.findViewById(R.id.btn_weixin_dialog_ok);
      if (btnWeixinDialogOk == null) {
        break missingView;
      }

      missingId = "btnWeixinModify";
      AppCompatTextView btnWeixinModify = rootView.findViewById(R.id.btn_weixin_modify);
      if (btnWeixinModify == null) {
        break missingView;
      }

      missingId = "content";
      TextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingView;
      }

      missingId = "dialogLayout";
      CardView dialogLayout = rootView.findViewById(R.id.dialog_layout);
      if (dialogLayout == null) {
        break missingView;
      }

      missingId = "dialogLayoutMessage";
      TextView dialogLayoutMessage = rootView.findViewById(R.id.dialog_layout_message);
      if (dialogLayoutMessage == null) {
        break missingView;
      }

      missingId = "iconDialogWeixin";
      AppCompatImageView iconDialogWeixin = rootView.findViewById(R.id.icon_dialog_weixin);
      if (iconDialogWeixin == null) {
        break missingView;
      }

      missingId = "iconWeixinResult";
      AppCompatImageView iconWeixinResult = rootView.findViewById(R.id.icon_weixin_result);
      if (iconWeixinResult == null) {
        break missingView;
      }

      missingId = "okLayout";
      CardView okLayout = rootView.findViewById(R.id.ok_layout);
      if (okLayout == null) {
        break missingView;
      }

      missingId = "tvMsg";
      TextView tvMsg = rootView.findViewById(R.id.tv_msg);
      if (tvMsg == null) {
        break missingView;
      }

      missingId = "tvName";
      AppCompatImageView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingView;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingView;
      }

      missingId = "tvWeixinNumber";
      TextView tvWeixinNumber = rootView.findViewById(R.id.tv_weixin_number);
      if (tvWeixinNumber == null) {
        break missingView;
      }

      missingId = "weixinLayout";
      CardView weixinLayout = rootView.findViewById(R.id.weixin_layout);
      if (weixinLayout == null) {
        break missingView;
      }

      // The cast requires the root itself to be a ChatMessageLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemChatMessageMeetingCusumerBinding((ChatMessageLayout) rootView,
          btnMeetingConfirm, btnWeixinCopy, btnWeixinDialogOk, btnWeixinModify, content,
          dialogLayout, dialogLayoutMessage, iconDialogWeixin, iconWeixinResult, okLayout, tvMsg,
          tvName, tvTitle, tvWeixinNumber, weixinLayout);
    }
    // Reached only through a break, so the message always names exactly one field, for example
    // "Missing required view with ID: tvTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
