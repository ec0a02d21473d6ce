/*
 * Wraps a layout with a LinearLayout row, two RecyclerViews and two TextViews under a
 * ConstraintLayout root. inflate builds one from a fixed layout resource by looking up each child
 * by id and passing it on in the constructor's order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRecyclerPairBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final LinearLayout headerRow;

  public final RecyclerView seatRecyclerview;

  public final RecyclerView seatRecyclerviewTop;

  public final TextView tvTime;

  public final TextView tvTitle;

  public ConstraintRecyclerPairBinding(ConstraintLayout root, LinearLayout headerRow,
      RecyclerView firstList, RecyclerView secondList, TextView titleText,
      TextView subtitleText) {
    this.root = root;
    this.headerRow = headerRow;
    this.seatRecyclerview = firstList;
    this.seatRecyclerviewTop = secondList;
    this.tvTime = titleText;
    this.tvTitle = subtitleText;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ConstraintRecyclerPairBinding inflate(android.view.LayoutInflater inflater) {
    // With a null parent and attachToRoot false the view comes back detached, so the caller must
    // add getRoot to a container itself.
    View view = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_voice_room_marry, null, false);
    // Each findViewById result is cast to its parameter's type, so an id found on a view of
    // another type throws ClassCastException. An id missing from the layout leaves that field
    // null. The id tv_time fills tvTime, and subtitle_text fills tvTitle.
    return new ConstraintRecyclerPairBinding((ConstraintLayout) view,
        view.findViewById(com.weldeto.haitangjiaoyou.R.id.header_row),
        view.findViewById(com.weldeto.haitangjiaoyou.R.id.seat_recyclerview),
        view.findViewById(com.weldeto.haitangjiaoyou.R.id.seat_recyclerview_top),
        view.findViewById(com.weldeto.haitangjiaoyou.R.id.tv_time),
        view.findViewById(com.weldeto.haitangjiaoyou.R.id.subtitle_text));
  }
}
