/*
 * View binding for a user row under a ConstraintLayout: an avatar, a name view, an age text, an
 * emoji description and a decoration image. ChatPanelBinding holds one as userItem.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class UserAvatarItemBinding3 implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final UserAvatarDraweeView avatarView;

  public final TextView ageText;

  public final UserNameTextView nameView;

  public final EmojiTextView descText;

  public final SimpleDraweeView decorationImage;

  /**
   * Constructor order is avatar, description, age, name, decoration, which differs from the field
   * order.
   */
  public UserAvatarItemBinding3(ConstraintLayout rootView,
      UserAvatarDraweeView avatarView, EmojiTextView descText,
      TextView ageText, UserNameTextView nameView,
      SimpleDraweeView decorationImage) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.ageText = ageText;
    this.nameView = nameView;
    this.descText = descText;
    this.decorationImage = decorationImage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
