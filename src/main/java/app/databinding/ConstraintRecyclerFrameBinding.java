/*
 * Stores a root ConstraintLayout with two TextViews, a RecyclerView and a FrameLayout supplied by
 * the caller. The constructor's parameter names differ from the field names, so each value lands
 * by position.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerFrameBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView confirmButton;

  public final RecyclerView giftReceivers;

  public final TextView selectAll;

  public final FrameLayout selectBottomToolbar;

  public ConstraintRecyclerFrameBinding(ConstraintLayout root, TextView titleText,
      RecyclerView listView, TextView subtitleText, FrameLayout contentFrame) {
    this.root = root;
    // titleText goes to confirmButton and subtitleText to selectAll. Both are TextView, so
    // swapping them at the call site still compiles.
    this.confirmButton = titleText;
    this.giftReceivers = listView;
    this.selectAll = subtitleText;
    this.selectBottomToolbar = contentFrame;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
