/*
 * Plain view binding for a FrameLayout root holding a button, two frames and two lists; the fields
 * are set once, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameRecyclerBinding2 implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootView;

  public final Button actionButton;

  public final FrameLayout leftFrame;

  public final RecyclerView listOne;

  public final RecyclerView listTwo;

  public final FrameLayout rightFrame;

  /**
   * leftFrame and rightFrame share a type, as do listOne and listTwo, so swapping either pair
   * compiles unnoticed.
   */
  public FrameRecyclerBinding2(FrameLayout rootView, Button actionButton,
      FrameLayout leftFrame, FrameLayout rightFrame,
      RecyclerView listOne, RecyclerView listTwo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.listOne = listOne;
    this.listTwo = listTwo;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
