/*
 * Binds a chat item card rooted in a ChatMessageLayout and exposes five child views: a
 * clickable-style text view, a card, a content text view, a message view and a title view. inflate
 * builds the tree and passes it to bind. bind looks the children up in a fixed order and builds
 * the binding only if all five resolve, so every public field is non-null once an instance exists.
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

public final class ItemChatMeetingRequestFinishSourceBinding implements ViewBinding {
  @NonNull
  private final ChatMessageLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemChatMeetingRequestFinishSourceBinding(@NonNull ChatMessageLayout rootView,
      @NonNull TextView btnAccept, @NonNull CardView cardLayout, @NonNull AppCompatTextView content,
      @NonNull TextView tvMessage, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.cardLayout = cardLayout;
    this.content = content;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ChatMessageLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeetingRequestFinishSourceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeetingRequestFinishSourceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step; attaching happens through addView,
    // which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_chat_meeting_request_finish_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeetingRequestFinishSourceBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String name;
    // Lookups run in declaration order, and name always holds the field being checked. For
    // example, if btn_accept and card_layout resolve but content does not, the break fires with
    // name "content", the exception reads "Missing required view with ID: content", and tv_message
    // and tv_title are never looked up.
    missingId: {
      name = "btnAccept";
      TextView btnAccept = rootView.findViewById(R.id.btn_accept);
      if (btnAccept == null) {
        break missingId;
      }

      name = "cardLayout";
      CardView cardLayout = rootView.findViewById(R.id.card_layout);
      if (cardLayout == null) {
        break missingId;
      }

      name = "content";
      AppCompatTextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      name = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      name = "tvTitle";
      AppCompatTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // All five lookups have passed by this point; a root that is not a ChatMessageLayout still
      // fails here with ClassCastException.
      return new ItemChatMeetingRequestFinishSourceBinding((ChatMessageLayout) rootView, btnAccept,
          cardLayout, content, tvMessage, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
