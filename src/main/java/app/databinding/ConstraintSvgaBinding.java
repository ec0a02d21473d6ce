/*
 * Collects the views of a dialog layout: two SVGAImageView players, several images and nested
 * ConstraintLayouts, a progress image and label, and a RecyclerView next to a TextView. inflate
 * creates the layout from a resource and resolves the eighteen child views by id, in constructor
 * order. getRoot then returns the top view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.obvovik.lanling.view.widget.FitStartImageView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class ConstraintSvgaBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView action;

  public final SVGAImageView anim;

  public final SVGAImageView anim2;

  public final View dividerView;

  public final ImageView close;

  public final ConstraintLayout container1;

  public final ConstraintLayout container2;

  public final ImageView avatarImage;

  public final ImageView badgeImage;

  public final ConstraintLayout bottomPanel;

  public final ImageView moreIcon;

  /**
   * A view found at the progressFull id that is a plain ImageView fails the cast in inflate at
   * runtime with ClassCastException.
   */
  public final FitStartImageView progressFull;

  public final TextView progressLabel;

  public final RecyclerView rvMissions;

  public final TextView rvTips;

  public final View overlayView;

  public final ImageView frameImage;

  public final ImageView footerImage;

  /**
   * Same-typed parameters bind by position only: seven ImageView, three ConstraintLayout besides
   * root, two View, two SVGAImageView and two TextView. progressFull requires FitStartImageView, so
   * a plain ImageView will not compile there.
   */
  public ConstraintSvgaBinding(ConstraintLayout root, ImageView action,
      SVGAImageView anim, SVGAImageView anim2, View dividerView, ImageView close,
      ConstraintLayout container1, ConstraintLayout container2, ImageView avatarImage,
      ImageView badgeImage, ConstraintLayout bottomPanel, ImageView moreIcon,
      FitStartImageView progressFull, TextView progressLabel, RecyclerView rvMissions, TextView rvTips,
      View overlayView, ImageView frameImage, ImageView footerImage) {
    this.root = root;
    this.action = action;
    this.anim = anim;
    this.anim2 = anim2;
    this.dividerView = dividerView;
    this.close = close;
    this.container1 = container1;
    this.container2 = container2;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.bottomPanel = bottomPanel;
    this.moreIcon = moreIcon;
    this.progressFull = progressFull;
    this.progressLabel = progressLabel;
    this.rvMissions = rvMissions;
    this.rvTips = rvTips;
    this.overlayView = overlayView;
    this.frameImage = frameImage;
    this.footerImage = footerImage;
  }

  public static ConstraintSvgaBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the view detached, so the caller adds getRoot
    // to a window or container.
    View root = inflater.inflate(R.layout.dialog_task2, null, false);
    // Each id lookup is cast to the type of the parameter at that position, so a view of another
    // type throws ClassCastException. An id absent from the layout leaves its field null, and the
    // root cast needs the layout's top view to be a ConstraintLayout.
    return new ConstraintSvgaBinding((ConstraintLayout) root, root.findViewById(R.id.action),
        root.findViewById(R.id.anim), root.findViewById(R.id.anim2), root.findViewById(R.id.dividerView),
        root.findViewById(R.id.close), root.findViewById(R.id.container1), root.findViewById(R.id.container2),
        root.findViewById(R.id.avatarImage), root.findViewById(R.id.badgeImage), root.findViewById(R.id.bottomPanel),
        root.findViewById(R.id.moreIcon), root.findViewById(R.id.progressFull), root.findViewById(R.id.progressLabel),
        root.findViewById(R.id.rvMissions), root.findViewById(R.id.rvTips), root.findViewById(R.id.overlayView),
        root.findViewById(R.id.frameImage), root.findViewById(R.id.footerImage));
  }

  /**
   * Returns the first constructor argument, which is the inflated top view when the binding comes
   * from inflate.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
