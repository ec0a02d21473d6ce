package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Minimal binding: a ConstraintLayout root and one title TextView, and getRoot() returns the root.
 */
public final class SimpleTextBinding2 implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public SimpleTextBinding2(ConstraintLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
