package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.obvovik.lanling.view.widget.FitStartImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Final references to nineteen views in one layout, including two SVGAImageViews, three nested
 * ConstraintLayouts and one RecyclerView. All are assigned once in the constructor.
 */
public final class ConstraintSvgaBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView backgroundImage;

  public final SVGAImageView svgaFirst;

  public final SVGAImageView svgaSecond;

  public final View dividerView;

  public final ImageView iconImage;

  public final ConstraintLayout leftPanel;

  public final ConstraintLayout rightPanel;

  public final ImageView avatarImage;

  public final ImageView badgeImage;

  public final ConstraintLayout bottomPanel;

  public final ImageView cornerImage;

  public final FitStartImageView coverImage;

  public final TextView titleText;

  public final RecyclerView listView;

  public final TextView subtitleText;

  public final View overlayView;

  public final ImageView frameImage;

  public final ImageView footerImage;

  /**
   * Same-typed parameters bind by position only: seven ImageView, three ConstraintLayout besides
   * root, two View, two SVGAImageView and two TextView. coverImage requires FitStartImageView, so
   * a plain ImageView will not compile there.
   */
  public ConstraintSvgaBinding(ConstraintLayout root, ImageView backgroundImage,
      SVGAImageView svgaFirst, SVGAImageView svgaSecond, View dividerView, ImageView iconImage,
      ConstraintLayout leftPanel, ConstraintLayout rightPanel, ImageView avatarImage,
      ImageView badgeImage, ConstraintLayout bottomPanel, ImageView cornerImage,
      FitStartImageView coverImage, TextView titleText, RecyclerView listView, TextView subtitleText,
      View overlayView, ImageView frameImage, ImageView footerImage) {
    this.root = root;
    this.backgroundImage = backgroundImage;
    this.svgaFirst = svgaFirst;
    this.svgaSecond = svgaSecond;
    this.dividerView = dividerView;
    this.iconImage = iconImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.bottomPanel = bottomPanel;
    this.cornerImage = cornerImage;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.listView = listView;
    this.subtitleText = subtitleText;
    this.overlayView = overlayView;
    this.frameImage = frameImage;
    this.footerImage = footerImage;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
