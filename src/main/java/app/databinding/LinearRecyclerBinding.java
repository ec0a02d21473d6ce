/*
 * Holds a LinearLayout root with a divider View, a TextView, two RecyclerViews and a
 * ConstraintLayout, with getRoot returning rootRow.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class LinearRecyclerBinding implements ViewBinding {
  public final LinearLayout rootRow;

  public final View dividerView;

  public final TextView downSeatMemberCountDesc;

  public final RecyclerView downSeatRecyclerview;

  public final ConstraintLayout contentPanel;

  public final RecyclerView seatRecyclerview;

  public LinearRecyclerBinding(LinearLayout rootRow, View dividerView, TextView titleText,
      RecyclerView listView, ConstraintLayout contentPanel, RecyclerView secondList) {
    this.rootRow = rootRow;
    this.dividerView = dividerView;
    // titleText is stored as downSeatMemberCountDesc, listView as downSeatRecyclerview and
    // secondList as seatRecyclerview. The two RecyclerViews are told apart by position only.
    this.downSeatMemberCountDesc = titleText;
    this.downSeatRecyclerview = listView;
    this.contentPanel = contentPanel;
    this.seatRecyclerview = secondList;
  }

  @Override
  public View getRoot() {
    return rootRow;
  }
}
