/*
 * View binding for a refreshable list screen: a FrameLayout root with a SwipeRefreshLayout, a
 * RecyclerView, an SVGA view and a nested empty-state binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.opensource.svgaplayer.SVGAImageView;

public final class SvgaListBinding implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootLayout;

  public final EmptyLayoutBinding momentSubscribeEmptyLayout;

  public final RecyclerView recyclerview;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final SVGAImageView sollatixSvga;

  /**
   * sollatixSvga is the first argument after the root although it is declared last.
   */
  public SvgaListBinding(FrameLayout rootView, SVGAImageView giftView,
      EmptyLayoutBinding empty, RecyclerView dateList, SwipeRefreshLayout refreshLayout) {
    this.rootLayout = rootView;
    // The arguments empty, dateList and refreshLayout fill momentSubscribeEmptyLayout,
    // recyclerview and swipeRefreshLayout; rootView is stored as rootLayout.
    this.momentSubscribeEmptyLayout = empty;
    this.recyclerview = dateList;
    this.swipeRefreshLayout = refreshLayout;
    this.sollatixSvga = giftView;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}
