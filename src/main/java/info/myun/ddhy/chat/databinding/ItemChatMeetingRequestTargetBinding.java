/*
 * Binds the largest of these chat item layouts: a ChatMessageLayout root with eight children,
 * including two button-like text views, a LinearLayout, several text views and a card named
 * weixinLayout. inflate creates the tree and hands it to bind. bind resolves the eight IDs one
 * after another and constructs the binding only if every lookup succeeds. Here tvTitle is typed as
 * a plain TextView and tvName as an AppCompatTextView, so callers get only the API of the declared
 * type.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMeetingRequestTargetBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CardView weixinLayout;

  private ItemChatMeetingRequestTargetBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView btnAccept, @NonNull TextView btnReject, @NonNull LinearLayout linearLayout,
      @NonNull TextView tvAmount, @NonNull TextView tvLabel, @NonNull AppCompatTextView tvName,
      @NonNull TextView tvTitle, @NonNull CardView weixinLayout) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.linearLayout = linearLayout;
    this.tvAmount = tvAmount;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.weixinLayout = weixinLayout;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeetingRequestTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives no parent, so the root stays detached and its layout params are not tied
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingRequestTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent takes part in inflation only to build layout params; attaching goes through
    // addView, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_chat_meeting_request_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingRequestTargetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String name;
    // Lookups follow the field order, and name is updated before each search so the error names
    // the first absent view. For example, with btn_accept, btn_reject and linearLayout found but
    // tv_amount absent, name is "tvAmount" at the break, the exception reads "Missing required
    // view with ID: tvAmount", and the four later IDs are never searched. The linearLayout ID is
    // camel-case, unlike the other snake-case IDs.
    missingId: {
      name = "btnAccept";
      TextView btnAccept = rootView.findViewById(R.id.btn_accept);
      if (btnAccept == null) {
        break missingId;
      }

      name = "btnReject";
      TextView btnReject = rootView.findViewById(R.id.btn_reject);
      if (btnReject == null) {
        break missingId;
      }

      name = "linearLayout";
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      name = "tvAmount";
      TextView tvAmount = rootView.findViewById(R.id.tv_amount);
      if (tvAmount == null) {
        break missingId;
      }

      name = "tvLabel";
      TextView tvLabel = rootView.findViewById(R.id.tv_label);
      if (tvLabel == null) {
        break missingId;
      }

      name = "tvName";
      AppCompatTextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      name = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      name = "weixinLayout";
      CardView weixinLayout = rootView.findViewById(R.id.weixin_layout);
      if (weixinLayout == null) {
        break missingId;
      }

      // Every one of the eight children is non-null here; the cast still throws ClassCastException
      // if the root is not a ChatMessageLayout.
      return new ItemChatMeetingRequestTargetBinding((ChatMessageLayout) rootView, btnAccept,
          btnReject, linearLayout, tvAmount, tvLabel, tvName, tvTitle, weixinLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
