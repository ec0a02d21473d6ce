package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Final references set once by the constructor. titleText and subtitleText are both TextView, so
 * their argument order must match the parameter list exactly.
 */
public final class ConstraintRecyclerFrameBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView titleText;

  public final RecyclerView listView;

  public final TextView subtitleText;

  public final FrameLayout contentFrame;

  public ConstraintRecyclerFrameBinding(ConstraintLayout root, TextView titleText,
      RecyclerView listView, TextView subtitleText, FrameLayout contentFrame) {
    this.root = root;
    this.titleText = titleText;
    this.listView = listView;
    this.subtitleText = subtitleText;
    this.contentFrame = contentFrame;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
