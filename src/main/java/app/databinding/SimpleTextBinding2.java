/*
 * bind is the way to build this binding from an existing view tree.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Minimal binding: a ConstraintLayout root and one title TextView, and getRoot() returns the root.
 */
public final class SimpleTextBinding2 implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  public SimpleTextBinding2(ConstraintLayout rootView, TextView titleText) {
    this.rootLayout = rootView;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  public static SimpleTextBinding2 bind(View root) {
    // The cast throws ClassCastException unless root is a ConstraintLayout, and titleText is null
    // when no title_text view is found in that tree.
    return new SimpleTextBinding2((ConstraintLayout) root, root.findViewById(com.weldeto.haitangjiaoyou.R.id.title_text));
  }
}
