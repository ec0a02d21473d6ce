/*
 * Holds the views of a two-button layout: a FrameLayout root, a LinearLayout row, title and
 * message TextViews, and positive and negative Buttons.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FrameLinearBinding implements ViewBinding {
  public final FrameLayout root;

  public final LinearLayout buttonRow;

  public final TextView titleText;

  public final TextView messageText;

  public final Button positiveButton;

  public final Button negativeButton;

  /**
   * positiveButton comes before negativeButton. Both are Button, so reversing them compiles and
   * swaps their roles.
   */
  public FrameLinearBinding(FrameLayout root, LinearLayout buttonRow, TextView titleText,
      TextView messageText, Button positiveButton, Button negativeButton) {
    this.root = root;
    this.buttonRow = buttonRow;
    this.titleText = titleText;
    this.messageText = messageText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
