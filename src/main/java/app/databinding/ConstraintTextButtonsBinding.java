/*
 * Holds a root ConstraintLayout with two Buttons, an ImageView and three TextViews passed in by
 * the caller. Every field is public and final, set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintTextButtonsBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView infoText;

  /**
   * titleText, subtitleText and infoText share a type, as do the two Buttons, so only argument
   * order keeps each in the right field.
   */
  public ConstraintTextButtonsBinding(ConstraintLayout root, Button primaryButton,
      Button secondaryButton, ImageView imageView, TextView titleText, TextView subtitleText,
      TextView infoText) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
