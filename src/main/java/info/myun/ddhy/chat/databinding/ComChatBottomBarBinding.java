/*
 * Binds the com_chat_bottom_bar layout. inflate builds the view tree and hands it to bind, which
 * looks up six child views by id and stores them as public final fields beside the LinearLayout
 * root. Because the constructor is private and bind is the only caller, every field of an instance
 * is non-null.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatSpeakButton;

public final class ComChatBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnEmoticon;

  @NonNull
  public final AppCompatImageView btnMessageType;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatImageView btnTool;

  @NonNull
  public final ChatSpeakButton btnVoice;

  @NonNull
  public final AppCompatEditText etText;

  private ComChatBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnEmoticon, @NonNull AppCompatImageView btnMessageType,
      @NonNull AppCompatButton btnSend, @NonNull AppCompatImageView btnTool,
      @NonNull ChatSpeakButton btnVoice, @NonNull AppCompatEditText etText) {
    this.rootView = rootView;
    this.btnEmoticon = btnEmoticon;
    this.btnMessageType = btnMessageType;
    this.btnSend = btnSend;
    this.btnTool = btnTool;
    this.btnVoice = btnVoice;
    this.etText = etText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComChatBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComChatBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params are applied, then attaches only on
    // request; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.com_chat_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComChatBottomBarBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump to one throw, with missingId holding the field
    // name of the first view not found. For example, if btn_emoticon and btn_message_type resolve
    // but btn_send does not, the message ends with "btnSend".
    String missingId;
    missingId: {
      missingId = "btnEmoticon";
      AppCompatImageView btnEmoticon = rootView.findViewById(R.id.btn_emoticon);
      if (btnEmoticon == null) {
        break missingId;
      }

      missingId = "btnMessageType";
      AppCompatImageView btnMessageType = rootView.findViewById(R.id.btn_message_type);
      if (btnMessageType == null) {
        break missingId;
      }

      missingId = "btnSend";
      AppCompatButton btnSend = rootView.findViewById(R.id.btn_send);
      if (btnSend == null) {
        break missingId;
      }

      missingId = "btnTool";
      AppCompatImageView btnTool = rootView.findViewById(R.id.btn_tool);
      if (btnTool == null) {
        break missingId;
      }

      missingId = "btnVoice";
      // findViewById is generic, so the type comes from this declaration; a view with this id but
      // of another class causes a ClassCastException rather than a null.
      ChatSpeakButton btnVoice = rootView.findViewById(R.id.btn_voice);
      if (btnVoice == null) {
        break missingId;
      }

      missingId = "etText";
      AppCompatEditText etText = rootView.findViewById(R.id.et_text);
      if (etText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast assumes the layout root is a
      // LinearLayout.
      return new ComChatBottomBarBinding((LinearLayout) rootView, btnEmoticon, btnMessageType,
          btnSend, btnTool, btnVoice, etText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
