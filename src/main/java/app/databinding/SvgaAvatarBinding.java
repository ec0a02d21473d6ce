/*
 * View binding for an avatar, an SVGA animation view and two texts under a ConstraintLayout;
 * getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class SvgaAvatarBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final UserAvatarDraweeView avatar;

  public final SVGAImageView svgaView;

  public final TextView charmAndGenerosityLevel;

  public final TextView textView;

  /**
   * Parameter names differ from field names: nameText fills charmAndGenerosityLevel, priceText
   * fills textView, giftView fills svgaView and avatarView fills avatar.
   */
  public SvgaAvatarBinding(ConstraintLayout rootView,
      UserAvatarDraweeView avatarView, TextView nameText,
      SVGAImageView giftView, TextView priceText) {
    this.rootView = rootView;
    this.avatar = avatarView;
    this.svgaView = giftView;
    this.charmAndGenerosityLevel = nameText;
    this.textView = priceText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
