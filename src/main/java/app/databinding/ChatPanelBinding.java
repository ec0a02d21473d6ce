/*
 * View binding for a chat panel whose root is a KPSwitchRootFrameLayout. It holds the message and
 * emoji lists, the input row with its buttons, the switchable panel and four nested bindings for
 * sub-layouts. Every field is final and set once in the constructor, so a caller builds the nested
 * bindings first and passes them in. getRoot returns the outer root, not the root of any nested
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootFrameLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import in.srain.cube.views.CheckImageButton;

public final class ChatPanelBinding implements androidx.viewbinding.ViewBinding {
  public final KPSwitchRootFrameLayout rootView;

  public final LinearLayout actionBar;

  public final ConstraintLayout bottomBar;

  public final Barrier contentBarrier;

  public final ImageView closeImage;

  public final CheckImageButton checkButton;

  public final MagicTabsBinding magicTabs;

  public final RecyclerView messageList;

  public final EmojiEditText inputEdit;

  public final RecyclerView emojiList;

  public final AnimView animView;

  public final ConstraintLayout inputContainer;

  public final ImageButton moreButton;

  public final FlexTagsBinding tagsBinding;

  public final ChatPanelSectionBinding panelSection;

  /**
   * Nested binding for an included user row; its own ConstraintLayout root is reached through
   * userItem.getRoot().
   */
  public final UserAvatarItemBinding3 userItem;

  public final ImageView placeholderImage;

  public final SVGAImageView giftView;

  public final TextView hintText;

  public final TextView titleText;

  public final TextView countText;

  public final KPSwitchPanelLinearLayout switchPanel;

  public final ImageButton voiceButton;

  public final ImageButton emojiButton;

  public final ImageButton sendButton;

  /**
   * Parameter order differs from field order: for example, magicTabs comes second and animView
   * comes last. Five parameters are ImageButtons, three are TextViews and two are RecyclerViews,
   * so an argument in the wrong place within one of those groups compiles and binds the wrong
   * view.
   */
  public ChatPanelBinding(KPSwitchRootFrameLayout rootView, MagicTabsBinding magicTabs,
      LinearLayout actionBar, ConstraintLayout bottomBar, KPSwitchPanelLinearLayout switchPanel,
      ConstraintLayout inputContainer, FlexTagsBinding tagsBinding,
      ChatPanelSectionBinding panelSection, RecyclerView messageList,
      UserAvatarItemBinding3 userItem, EmojiEditText inputEdit, ImageButton moreButton,
      CheckImageButton checkButton, ImageButton voiceButton, ImageView closeImage,
      RecyclerView emojiList, ImageView placeholderImage, ImageButton emojiButton,
      Barrier contentBarrier, TextView hintText, SVGAImageView giftView, ImageButton sendButton,
      TextView titleText, TextView countText, AnimView animView) {
    // Each field takes the parameter of the same name, so the names line up even though the order
    // does not.
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomBar = bottomBar;
    this.contentBarrier = contentBarrier;
    this.closeImage = closeImage;
    this.checkButton = checkButton;
    this.magicTabs = magicTabs;
    this.messageList = messageList;
    this.inputEdit = inputEdit;
    this.emojiList = emojiList;
    this.animView = animView;
    this.inputContainer = inputContainer;
    this.moreButton = moreButton;
    this.tagsBinding = tagsBinding;
    this.panelSection = panelSection;
    this.userItem = userItem;
    this.placeholderImage = placeholderImage;
    this.giftView = giftView;
    this.hintText = hintText;
    this.titleText = titleText;
    this.countText = countText;
    this.switchPanel = switchPanel;
    this.voiceButton = voiceButton;
    this.emojiButton = emojiButton;
    this.sendButton = sendButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
