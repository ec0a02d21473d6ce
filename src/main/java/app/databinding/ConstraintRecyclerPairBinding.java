package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Two RecyclerViews and two TextViews bind by position only. Swapping firstList and secondList
 * compiles but gives each list the other's role. Fields are final and set once.
 */
public final class ConstraintRecyclerPairBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final LinearLayout headerRow;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final TextView titleText;

  public final TextView subtitleText;

  public ConstraintRecyclerPairBinding(ConstraintLayout root, LinearLayout headerRow,
      RecyclerView firstList, RecyclerView secondList, TextView titleText,
      TextView subtitleText) {
    this.root = root;
    this.headerRow = headerRow;
    this.firstList = firstList;
    this.secondList = secondList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
