/*
 * Binds the item_chat_message_weixin_consumer layout, rooted in a ChatMessageLayout, to fifteen
 * views: three CardView containers (dialogLayout, okLayout, weixinLayout), text views such as
 * tvAmount and tvWeixinNumber, and image views. bind resolves each one by id in a fixed order and
 * builds the instance only when all are present, so callers can use any field without null checks.
 * Both inflate overloads inflate the layout and finish in bind, and bind can also wrap a root
 * inflated elsewhere.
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

public final class ItemChatMessageWeixinConsumerBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  /**
   * btnAccept and btnWeixinCopy are plain TextView while btnWeixinDialogOk and btnWeixinModify are
   * AppCompatTextView; the views in the layout must be assignable to these types, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnWeixinCopy;

  @NonNull
  public final AppCompatTextView btnWeixinDialogOk;

  @NonNull
  public final AppCompatTextView btnWeixinModify;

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
  public final TextView tvAmount;

  @NonNull
  public final TextView tvMsg;

  /**
   * Declared as an AppCompatImageView, so the view with id tv_name must be an image view; the
   * assignment in bind casts it.
   */
  @NonNull
  public final AppCompatImageView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeixinNumber;

  @NonNull
  public final CardView weixinLayout;

  /**
   * Arguments follow the same order as the lookups in bind; several share a type (TextView,
   * CardView, AppCompatImageView), so swapping two would still compile but bind the wrong views.
   */
  private ItemChatMessageWeixinConsumerBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView btnAccept, @NonNull TextView btnWeixinCopy,
      @NonNull AppCompatTextView btnWeixinDialogOk, @NonNull AppCompatTextView btnWeixinModify,
      @NonNull CardView dialogLayout, @NonNull TextView dialogLayoutMessage,
      @NonNull AppCompatImageView iconDialogWeixin, @NonNull AppCompatImageView iconWeixinResult,
      @NonNull CardView okLayout, @NonNull TextView tvAmount, @NonNull TextView tvMsg,
      @NonNull AppCompatImageView tvName, @NonNull TextView tvTitle,
      @NonNull TextView tvWeixinNumber, @NonNull CardView weixinLayout) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnWeixinCopy = btnWeixinCopy;
    this.btnWeixinDialogOk = btnWeixinDialogOk;
    this.btnWeixinModify = btnWeixinModify;
    this.dialogLayout = dialogLayout;
    this.dialogLayoutMessage = dialogLayoutMessage;
    this.iconDialogWeixin = iconDialogWeixin;
    this.iconWeixinResult = iconWeixinResult;
    this.okLayout = okLayout;
    this.tvAmount = tvAmount;
    this.tvMsg = tvMsg;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvWeixinNumber = tvWeixinNumber;
    this.weixinLayout = weixinLayout;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageWeixinConsumerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which gives a detached item.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageWeixinConsumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the item root, while passing parent still lets
    // the inflater size it with layout params built from parent.
    View root = inflater.inflate(R.layout.item_chat_message_weixin_consumer, parent, false);
    if (attachToParent) {
      // parent is @Nullable but must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageWeixinConsumerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    String missingView;
    missingId: {
      // Lookups run in the constructor's argument order; only the first missing id is reported,
      // even if several are absent.
      missingView = "btnAccept";
      TextView btnAccept = rootView.findViewById(R.id.btn_accept);
      if (btnAccept == null) {
        break missingId;
      }

      missingView = "btnWeixinCopy";
      TextView btnWeixinCopy = rootView.findViewById(R.id.btn_weixin_copy);
      if (btnWeixinCopy == null) {
        break missingId;
      }

      missingView = "btnWeixinDialogOk";
      AppCompatTextView btnWeixinDialogOk = rootView.findViewById(R.id.btn_weixin_dialog_ok);
      if (btnWeixinDialogOk == null) {
        break missingId;
      }

      missingView = "btnWeixinModify";
      AppCompatTextView btnWeixinModify = rootView.findViewById(R.id.btn_weixin_modify);
      if (btnWeixinModify == null) {
        break missingId;
      }

      missingView = "dialogLayout";
      CardView dialogLayout = rootView.findViewById(R.id.dialog_layout);
      if (dialogLayout == null) {
        break missingId;
      }

      missingView = "dialogLayoutMessage";
      TextView dialogLayoutMessage = rootView.findViewById(R.id.dialog_layout_message);
      if (dialogLayoutMessage == null) {
        break missingId;
      }

      missingView = "iconDialogWeixin";
      AppCompatImageView iconDialogWeixin = rootView.findViewById(R.id.icon_dialog_weixin);
      if (iconDialogWeixin == null) {
        break missingId;
      }

      missingView = "iconWeixinResult";
      AppCompatImageView iconWeixinResult = rootView.findViewById(R.id.icon_weixin_result);
      if (iconWeixinResult == null) {
        break missingId;
      }

      missingView = "okLayout";
      CardView okLayout = rootView.findViewById(R.id.ok_layout);
      if (okLayout == null) {
        break missingId;
      }

      missingView = "tvAmount";
      TextView tvAmount = rootView.findViewById(R.id.tv_amount);
      if (tvAmount == null) {
        break missingId;
      }

      missingView = "tvMsg";
      TextView tvMsg = rootView.findViewById(R.id.tv_msg);
      if (tvMsg == null) {
        break missingId;
      }

      missingView = "tvName";
      AppCompatImageView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingView = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingView = "tvWeixinNumber";
      TextView tvWeixinNumber = rootView.findViewById(R.id.tv_weixin_number);
      if (tvWeixinNumber == null) {
        break missingId;
      }

      missingView = "weixinLayout";
      CardView weixinLayout = rootView.findViewById(R.id.weixin_layout);
      if (weixinLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the root cast requires the layout to be
      // rooted in a ChatMessageLayout.
      return new ItemChatMessageWeixinConsumerBinding((ChatMessageLayout) rootView, btnAccept,
          btnWeixinCopy, btnWeixinDialogOk, btnWeixinModify, dialogLayout, dialogLayoutMessage,
          iconDialogWeixin, iconWeixinResult, okLayout, tvAmount, tvMsg, tvName, tvTitle,
          tvWeixinNumber, weixinLayout);
    }
    // Example: if only tv_msg is absent, the lookups pass through tvAmount, then missingView
    // becomes "tvMsg" and the exception reads "Missing required view with ID: tvMsg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
