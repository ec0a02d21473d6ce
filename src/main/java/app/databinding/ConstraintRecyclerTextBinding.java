/*
 * Holds a root ConstraintLayout, a RecyclerView and a TextView. Two extra getters return the same
 * two child views under a second set of names.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerTextBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView listView;

  public final TextView emptyText;

  public ConstraintRecyclerTextBinding(ConstraintLayout root, RecyclerView listView,
      TextView emptyText) {
    this.root = root;
    this.listView = listView;
    this.emptyText = emptyText;
  }

  /** The online-users dialog's names for listView and emptyText (ids online_usrs_recycler_view, title). */
  public RecyclerView getOnlineUsrsRecyclerView() {
    return listView;
  }

  /**
   * Returns emptyText itself, so text set through getTitle shows in that same view.
   */
  public TextView getTitle() {
    return emptyText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
