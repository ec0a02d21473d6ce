/*
 * View binding for a card with two avatars, an upgrade icon and hint, a value text and a badge
 * image. inflate builds the view tree, attaches it if asked, and looks up each child by id. The
 * getters are named after those ids and return the matching fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class DecorationItemBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final SimpleDraweeView avatarImage;

  public final ImageView badgeImage;

  public final ImageView closeImage;

  public final View divider;

  public final SimpleDraweeView frameImage;

  public final ImageView iconImage;

  public final TextView descText;

  public final TextView nameText;

  public final FrameLayout frame;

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

  /** The intimacy card of a chat (item_chat_intimacy_card), the one layout this binding inflates. */
  public static DecorationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the view means the card itself is returned
    // rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_intimacy_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // divider, frame and closeImage receive null because only six children are looked up.
    // findViewById yields null for any id absent from the inflated tree, and the cast throws if
    // the root is not a ConstraintLayout.
    return new DecorationItemBinding((ConstraintLayout) root, null, null,
        root.findViewById(R.id.imgPrivilege), null, root.findViewById(R.id.ivLeftAvatar),
        root.findViewById(R.id.ivRightAvatar), root.findViewById(R.id.ivUpgrade),
        root.findViewById(R.id.tvUpgradeHint), root.findViewById(R.id.tvIntimacyValue));
  }

  public SimpleDraweeView getIvLeftAvatar() {
    return avatarImage;
  }

  /**
   * The right avatar lives in the field named frameImage, which is set from ivRightAvatar.
   */
  public SimpleDraweeView getIvRightAvatar() {
    return frameImage;
  }

  public TextView getTvIntimacyValue() {
    return nameText;
  }

  public TextView getTvUpgradeHint() {
    return descText;
  }

  public ImageView getIvUpgrade() {
    return iconImage;
  }

  public ImageView getImgPrivilege() {
    return badgeImage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
