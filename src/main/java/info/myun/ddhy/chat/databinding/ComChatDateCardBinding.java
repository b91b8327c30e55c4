/*
 * Binds the com_chat_date_card layout, whose root is a CardView, and exposes seven child views: an
 * avatar image and six text views. inflate produces the view tree and passes it to bind, which
 * resolves each child by id in a fixed order. It either returns a fully populated binding or
 * throws for the first id that is absent, so callers never see a partly filled instance.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;

public final class ComChatDateCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatTextView btnApply;

  @NonNull
  public final AppCompatTextView btnMeeting;

  @NonNull
  public final AppCompatTextView btnWeixin;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView meetingContent;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Private, so bind is the only way to create an instance and all seven fields are guaranteed
   * non-null.
   */
  private ComChatDateCardBinding(@NonNull CardView rootView, @NonNull AppCompatImageView avatar,
      @NonNull AppCompatTextView btnApply, @NonNull AppCompatTextView btnMeeting,
      @NonNull AppCompatTextView btnWeixin, @NonNull AppCompatTextView desc,
      @NonNull AppCompatTextView meetingContent, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnApply = btnApply;
    this.btnMeeting = btnMeeting;
    this.btnWeixin = btnWeixin;
    this.desc = desc;
    this.meetingContent = meetingContent;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComChatDateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComChatDateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent's layout params apply; when attaching is
    // requested, parent must not be null.
    View root = inflater.inflate(R.layout.com_chat_date_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComChatDateCardBinding bind(@NonNull View rootView) {
    // Each lookup first records its field name, then breaks to the throw below if the view is
    // absent. For example, if avatar and btn_apply resolve but btn_meeting does not, the exception
    // reads "Missing required view with ID: btnMeeting".
    String missingId;
    missingId: {
      missingId = "avatar";
      AppCompatImageView avatar = rootView.findViewById(R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      missingId = "btnApply";
      AppCompatTextView btnApply = rootView.findViewById(R.id.btn_apply);
      if (btnApply == null) {
        break missingId;
      }

      missingId = "btnMeeting";
      AppCompatTextView btnMeeting = rootView.findViewById(R.id.btn_meeting);
      if (btnMeeting == null) {
        break missingId;
      }

      missingId = "btnWeixin";
      AppCompatTextView btnWeixin = rootView.findViewById(R.id.btn_weixin);
      if (btnWeixin == null) {
        break missingId;
      }

      missingId = "desc";
      AppCompatTextView desc = rootView.findViewById(R.id.desc);
      if (desc == null) {
        break missingId;
      }

      missingId = "meetingContent";
      // The type of the result comes from this declaration, so a view carrying meeting_content
      // that is not an AppCompatTextView fails with ClassCastException.
      AppCompatTextView meetingContent = rootView.findViewById(R.id.meeting_content);
      if (meetingContent == null) {
        break missingId;
      }

      missingId = "name";
      AppCompatTextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      // Only reached when all seven views were found; the cast requires the layout root to be a
      // CardView.
      return new ComChatDateCardBinding((CardView) rootView, avatar, btnApply, btnMeeting,
          btnWeixin, desc, meetingContent, name);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
