package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds an SVGAImageView, a refreshable list and a nested empty-state binding under a FrameLayout
 * root.
 */
public final class SvgaListBinding implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootView;

  public final EmptyLayoutBinding empty;

  public final RecyclerView dateList;

  public final SwipeRefreshLayout refreshLayout;

  public final SVGAImageView giftView;

  /**
   * giftView is the first argument after the root although it is declared last.
   */
  public SvgaListBinding(FrameLayout rootView, SVGAImageView giftView,
      EmptyLayoutBinding empty, RecyclerView dateList, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.dateList = dateList;
    this.refreshLayout = refreshLayout;
    this.giftView = giftView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
