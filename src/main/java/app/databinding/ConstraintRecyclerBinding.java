/*
 * Keeps the caller-supplied root ConstraintLayout, a TextView and a RecyclerView in final fields,
 * with getRoot returning the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView titleText;

  public final RecyclerView listView;

  public ConstraintRecyclerBinding(ConstraintLayout root, TextView titleText,
      RecyclerView listView) {
    this.root = root;
    this.titleText = titleText;
    this.listView = listView;
  }

  /**
   * getRoot always returns the first constructor argument, so passing the wrong layout there
   * changes which view a caller attaches.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
