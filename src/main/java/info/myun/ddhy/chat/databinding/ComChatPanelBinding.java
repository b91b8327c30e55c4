/*
 * Typed view lookup for the chat input panel layout: inflate creates the layout and bind finds the
 * emoji list, the keyboard panel and the tool panel in it. It fails at once if any of them is
 * missing, so callers can use the public fields without null checks. getRoot returns the root cast
 * to ChatDynamicPanelLayout, so the layout's root must be of that type.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.ChatDynamicPanelLayout;
import info.myun.ddhy.chat.widget.ChatSoftKeyboardPanel;
import info.myun.ddhy.chat.widget.ChatToolPanel;

public final class ComChatPanelBinding implements ViewBinding {
  @NonNull
  private final ChatDynamicPanelLayout rootView;

  @NonNull
  public final RecyclerView emoji;

  @NonNull
  public final ChatSoftKeyboardPanel keyboard;

  @NonNull
  public final ChatToolPanel tool;

  private ComChatPanelBinding(@NonNull ChatDynamicPanelLayout rootView,
      @NonNull RecyclerView emoji,
      @NonNull ChatSoftKeyboardPanel keyboard,
      @NonNull ChatToolPanel tool) {
    this.rootView = rootView;
    this.emoji = emoji;
    this.keyboard = keyboard;
    this.tool = tool;
  }

  @Override
  @NonNull
  public ChatDynamicPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComChatPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComChatPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand afterwards. Layout params still
    // come from parent, and the returned root is the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.com_chat_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComChatPanelBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // Labeled block in which each lookup first records its field name. A break therefore leaves
    // missingId naming the first view not found; for example, a missing tool gives "Missing
    // required view with ID: tool".
    missingId: {
      missingId = "emoji";
      RecyclerView emoji = rootView.findViewById(R.id.emoji);
      if (emoji == null) {
        break missingId;
      }

      missingId = "keyboard";
      ChatSoftKeyboardPanel keyboard = rootView.findViewById(R.id.keyboard);
      if (keyboard == null) {
        break missingId;
      }

      missingId = "tool";
      ChatToolPanel tool = rootView.findViewById(R.id.tool);
      if (tool == null) {
        break missingId;
      }

      return new ComChatPanelBinding((ChatDynamicPanelLayout) rootView, emoji, keyboard, tool);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
