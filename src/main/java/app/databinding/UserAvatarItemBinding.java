/*
 * Holds a ConstraintLayout root with a UserAvatarDraweeView, an ImageView, a TextView, an
 * EmojiTextView and a second TextView, each set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;

import com.obvovik.lanling.view.UserAvatarDraweeView;

import androidx.viewbinding.ViewBinding;

public final class UserAvatarItemBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final UserAvatarDraweeView avatarView;

  public final ImageView badgeImage;

  public final TextView nameText;

  public final EmojiTextView emojiText;

  public final TextView descText;

  /**
   * nameText and descText both take a TextView, so swapping them at the call site compiles and
   * fills the wrong fields.
   */
  public UserAvatarItemBinding(ConstraintLayout root, UserAvatarDraweeView avatarView,
      ImageView badgeImage, TextView nameText, EmojiTextView emojiText, TextView descText) {
    this.root = root;
    this.avatarView = avatarView;
    this.badgeImage = badgeImage;
    this.nameText = nameText;
    this.emojiText = emojiText;
    this.descText = descText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
