package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public final class DecorationItemBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final SimpleDraweeView avatarImage;

  public final ImageView badgeImage;

  public final ImageView closeImage;

  /**
   * Typed as plain View, so only View methods are available on it.
   */
  public final View divider;

  public final SimpleDraweeView frameImage;

  public final ImageView iconImage;

  public final TextView descText;

  public final TextView nameText;

  public final FrameLayout frame;

  /**
   * divider and frame come right after the root. avatarImage and frameImage are both
   * SimpleDraweeView, and badgeImage, closeImage and iconImage are all ImageView, so position
   * alone tells them apart.
   */
  public DecorationItemBinding(ConstraintLayout rootView, View divider, FrameLayout frame,
      ImageView badgeImage, ImageView closeImage, SimpleDraweeView avatarImage,
      SimpleDraweeView frameImage, ImageView iconImage, TextView descText, TextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.closeImage = closeImage;
    this.divider = divider;
    this.frameImage = frameImage;
    this.iconImage = iconImage;
    this.descText = descText;
    this.nameText = nameText;
    this.frame = frame;
  }

  /**
   * Returns the ConstraintLayout root.
   */
  @Override
  public View getRoot() {
    return rootView;
  }
}
