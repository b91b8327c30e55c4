/*
 * Holds typed references to the views of the fmt_chat layout so callers can reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind, and
 * bind can also be called directly on a root that was inflated elsewhere. bind resolves fourteen
 * required views in a fixed order and wraps bottom_bar, date_card and panel in their own binding
 * classes. It either returns a fully populated instance or throws naming the first view it could
 * not find. Every field is final and set once by the private constructor, so a returned binding
 * never holds a null reference.
 */
package info.myun.ddhy.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import info.myun.ddhy.chat.R;
import info.myun.ddhy.chat.widget.SlideFrameLayout;

public final class FmtChatBinding implements ViewBinding {
  @NonNull
  private final SlideFrameLayout rootView;

  @NonNull
  public final ComChatBottomBarBinding bottomBar;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final RecyclerView chatContent;

  @NonNull
  public final ComChatDateCardBinding dateCard;

  @NonNull
  public final AppCompatImageView iconGoddess;

  @NonNull
  public final AppCompatImageView iconVip;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView online;

  @NonNull
  public final ComChatPanelBinding panel;

  @NonNull
  public final FrameLayout pushMeeting;

  @NonNull
  public final FrameLayout pushWeixin;

  @NonNull
  public final SlideFrameLayout slide;

  @NonNull
  public final AppCompatTextView tvFlag;

  private FmtChatBinding(@NonNull SlideFrameLayout rootView,
      @NonNull ComChatBottomBarBinding bottomBar, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatImageView btnMore, @NonNull RecyclerView chatContent,
      @NonNull ComChatDateCardBinding dateCard, @NonNull AppCompatImageView iconGoddess,
      @NonNull AppCompatImageView iconVip, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView online, @NonNull ComChatPanelBinding panel,
      @NonNull FrameLayout pushMeeting, @NonNull FrameLayout pushWeixin,
      @NonNull SlideFrameLayout slide, @NonNull AppCompatTextView tvFlag) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.chatContent = chatContent;
    this.dateCard = dateCard;
    this.iconGoddess = iconGoddess;
    this.iconVip = iconVip;
    this.name = name;
    this.online = online;
    this.panel = panel;
    this.pushMeeting = pushMeeting;
    this.pushWeixin = pushWeixin;
    this.slide = slide;
    this.tvFlag = tvFlag;
  }

  @Override
  @NonNull
  public SlideFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the inflated root gets no layout params from a
   * container; the caller supplies them or sets them when adding the view.
   */
  @NonNull
  public static FmtChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmtChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without attaching it. The returned view is therefore the layout root rather than
    // parent, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fmt_chat, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmtChatBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that could not be found
    String missingId;
    // Each lookup records its field name in missingId before searching, so a break on null leaves
    // exactly that name for the throw after the block; reaching the return skips the throw.
    missingId: {
      missingId = "bottomBar";
      View bottomBar = rootView.findViewById(R.id.bottom_bar);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found, before the later views are
      // checked, so anything it throws propagates ahead of a missing btn_back or any other later
      // view.
      ComChatBottomBarBinding bindingBottomBar = ComChatBottomBarBinding.bind(bottomBar);

      missingId = "btnBack";
      AppCompatImageView btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnMore";
      AppCompatImageView btnMore = rootView.findViewById(R.id.btn_more);
      if (btnMore == null) {
        break missingId;
      }

      missingId = "chatContent";
      RecyclerView chatContent = rootView.findViewById(R.id.chat_content);
      if (chatContent == null) {
        break missingId;
      }

      missingId = "dateCard";
      View dateCard = rootView.findViewById(R.id.date_card);
      if (dateCard == null) {
        break missingId;
      }
      ComChatDateCardBinding bindingDateCard = ComChatDateCardBinding.bind(dateCard);

      missingId = "iconGoddess";
      AppCompatImageView iconGoddess = rootView.findViewById(R.id.icon_goddess);
      if (iconGoddess == null) {
        break missingId;
      }

      missingId = "iconVip";
      AppCompatImageView iconVip = rootView.findViewById(R.id.icon_vip);
      if (iconVip == null) {
        break missingId;
      }

      missingId = "name";
      AppCompatTextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      missingId = "online";
      AppCompatTextView online = rootView.findViewById(R.id.online);
      if (online == null) {
        break missingId;
      }

      missingId = "panel";
      View panel = rootView.findViewById(R.id.panel);
      if (panel == null) {
        break missingId;
      }
      ComChatPanelBinding bindingPanel = ComChatPanelBinding.bind(panel);

      missingId = "pushMeeting";
      FrameLayout pushMeeting = rootView.findViewById(R.id.push_meeting);
      if (pushMeeting == null) {
        break missingId;
      }

      missingId = "pushWeixin";
      FrameLayout pushWeixin = rootView.findViewById(R.id.push_weixin);
      if (pushWeixin == null) {
        break missingId;
      }

      missingId = "slide";
      SlideFrameLayout slide = rootView.findViewById(R.id.slide);
      if (slide == null) {
        break missingId;
      }

      missingId = "tvFlag";
      AppCompatTextView tvFlag = rootView.findViewById(R.id.tv_flag);
      if (tvFlag == null) {
        break missingId;
      }

      // The root is cast to SlideFrameLayout, so a root of another type fails here with
      // ClassCastException even when every child lookup succeeded.
      return new FmtChatBinding((SlideFrameLayout) rootView, bindingBottomBar, btnBack, btnMore,
          chatContent, bindingDateCard, iconGoddess, iconVip, name, online, bindingPanel,
          pushMeeting, pushWeixin, slide, tvFlag);
    }
    // The message names the Java field, not the resource id. For example, if btn_more is absent it
    // reads "Missing required view with ID: btnMore", and the views after it are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
