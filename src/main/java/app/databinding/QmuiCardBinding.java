/*
 * Holds a QMUIConstraintLayout root with a TextView, an EmojiTextView, a divider View, an
 * ImageButton, and a LinearLayout bar with two TextViews.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;

import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class QmuiCardBinding implements ViewBinding {
  public final QMUIConstraintLayout root;

  public final TextView titleText;

  public final EmojiTextView contentText;

  public final View dividerView;

  public final ImageButton closeButton;

  public final LinearLayout actionBar;

  public final TextView leftText;

  public final TextView rightText;

  public QmuiCardBinding(QMUIConstraintLayout root, TextView titleText,
      EmojiTextView contentText, View dividerView, ImageButton closeButton, LinearLayout actionBar,
      TextView leftText, TextView rightText) {
    this.root = root;
    this.titleText = titleText;
    this.contentText = contentText;
    this.dividerView = dividerView;
    this.closeButton = closeButton;
    this.actionBar = actionBar;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  /**
   * getRoot is declared to return View, so callers that need the QMUIConstraintLayout type read
   * the root field instead of casting this result.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
