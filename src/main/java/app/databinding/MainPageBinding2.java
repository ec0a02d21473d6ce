/*
 * View binding for a large page under a ConstraintLayout root. It holds top, content and bottom
 * panels, five avatar images, two circular crop images, four frames, two marquee texts, a tab
 * indicator with a tab container, a ViewPager, a progress bar and an overlay view. It only stores
 * the views it is given: every field is final and set once by the constructor, and getRoot returns
 * the root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.faceunity.nama.ui.CircleImageView;
import com.obvovik.lanling.widget.textview.MarqueeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MainPageBinding2 implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout bottomPanel;

  public final FrameLayout centerFrame;

  public final AppCompatImageView arrowImage;

  public final ImageView backImage;

  public final Button submitButton;

  public final LinearLayout actionRow;

  public final FrameLayout rightFrame;

  public final CircleImageView cropImageOne;

  public final CircleImageView cropImageTwo;

  public final AppCompatTextView titleText;

  public final TextView footerText;

  public final FrameLayout leftFrame;

  public final AppCompatTextView linkText;

  public final TextView countText;

  public final SimpleDraweeView avatarOne;

  public final SimpleDraweeView avatarThree;

  public final SimpleDraweeView avatarTwo;

  public final SimpleDraweeView avatarFive;

  public final SimpleDraweeView avatarFour;

  public final TextView extraText;

  public final TextView statusText;

  public final ConstraintLayout contentPanel;

  public final AppCompatTextView subtitleText;

  public final TextView hintText;

  public final ImageView shadowImage;

  public final MarqueeTextView noticeText;

  public final ProgressBar loadingBar;

  public final View overlayView;

  public final ViewPager pageContent;

  public final FrameLayout tagFrame;

  public final ImageView playImage;

  public final MagicIndicator tabIndicator;

  public final ConstraintLayout topPanel;

  public final MarqueeTextView tickerText;

  public final LinearLayout tabContainer;

  /**
   * The 36 parameters bind strictly by position, and their order differs from field order. Many
   * share a type, so a misplaced argument still compiles: five plain TextViews, three
   * AppCompatTextViews, three ImageViews, four FrameLayouts, three panel ConstraintLayouts and two
   * LinearLayouts.
   */
  public MainPageBinding2(ConstraintLayout rootView, AppCompatTextView titleText,
      SimpleDraweeView avatarOne, SimpleDraweeView avatarThree, SimpleDraweeView avatarTwo,
      SimpleDraweeView avatarFive, SimpleDraweeView avatarFour, FrameLayout centerFrame,
      LinearLayout actionRow, TextView footerText, FrameLayout rightFrame,
      FrameLayout leftFrame, FrameLayout tagFrame, ConstraintLayout bottomPanel,
      ConstraintLayout contentPanel, AppCompatTextView linkText, ImageView backImage,
      CircleImageView cropImageOne, CircleImageView cropImageTwo, ImageView shadowImage,
      AppCompatImageView arrowImage, ImageView playImage, ConstraintLayout topPanel,
      ProgressBar loadingBar, LinearLayout tabContainer, Button submitButton,
      MagicIndicator tabIndicator, TextView countText, MarqueeTextView noticeText,
      MarqueeTextView tickerText, TextView extraText, AppCompatTextView subtitleText,
      TextView statusText, TextView hintText, View overlayView, ViewPager pageContent) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.centerFrame = centerFrame;
    this.arrowImage = arrowImage;
    this.backImage = backImage;
    this.submitButton = submitButton;
    this.actionRow = actionRow;
    this.rightFrame = rightFrame;
    // cropImageOne and cropImageTwo are both CircleImageView and are passed side by side, right
    // after backImage.
    this.cropImageOne = cropImageOne;
    this.cropImageTwo = cropImageTwo;
    this.titleText = titleText;
    this.footerText = footerText;
    this.leftFrame = leftFrame;
    this.linkText = linkText;
    this.countText = countText;
    // The avatars are passed in the order one, three, two, five, four, and that order must be kept
    // when building this binding.
    this.avatarOne = avatarOne;
    this.avatarThree = avatarThree;
    this.avatarTwo = avatarTwo;
    this.avatarFive = avatarFive;
    this.avatarFour = avatarFour;
    this.extraText = extraText;
    this.statusText = statusText;
    this.contentPanel = contentPanel;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.shadowImage = shadowImage;
    // noticeText is passed before tickerText; both are MarqueeTextView, so swapping them is not
    // caught.
    this.noticeText = noticeText;
    this.loadingBar = loadingBar;
    // overlayView is a plain View and pageContent a ViewPager; they are the last two arguments.
    this.overlayView = overlayView;
    this.pageContent = pageContent;
    // tagFrame is the fourth FrameLayout argument, after centerFrame, rightFrame and leftFrame.
    this.tagFrame = tagFrame;
    this.playImage = playImage;
    this.tabIndicator = tabIndicator;
    this.topPanel = topPanel;
    this.tickerText = tickerText;
    this.tabContainer = tabContainer;
  }

  @Override
  public View getRoot() {
    // Returns the root passed first, not topPanel or contentPanel.
    return rootView;
  }
}
