/*
 * Binds a chat item under a ChatMessageLayout root with three children: a content text view, a
 * title view and a card field named weixinLayout. inflate produces the tree and delegates to bind.
 * bind resolves the children in order and throws on the first absent one, so a constructed binding
 * never holds a null field.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatMessageLayout;

public final class ItemChatMeetingRequestResultTargetBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final CardView weixinLayout;

  private ItemChatMeetingRequestResultTargetBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView tvContent, @NonNull AppCompatTextView tvTitle,
      @NonNull CardView weixinLayout) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.weixinLayout = weixinLayout;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeetingRequestResultTargetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingRequestResultTargetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; addView attaches afterwards and
    // fails with NullPointerException for a null parent when attaching is requested.
    View root = inflater.inflate(R.layout.item_chat_meeting_request_result_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingRequestResultTargetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String name;
    // If tv_content and tv_title are found but weixin_layout is not, name is "weixinLayout" at the
    // break and the exception text ends with that name.
    missingId: {
      name = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      name = "tvTitle";
      AppCompatTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      name = "weixinLayout";
      CardView weixinLayout = rootView.findViewById(R.id.weixin_layout);
      if (weixinLayout == null) {
        break missingId;
      }

      // The root cast is checked only here, after all three children resolve, and throws
      // ClassCastException on a mismatch.
      return new ItemChatMeetingRequestResultTargetBinding((ChatMessageLayout) rootView, tvContent,
          tvTitle, weixinLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
