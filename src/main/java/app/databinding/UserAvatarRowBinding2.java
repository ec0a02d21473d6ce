package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvovik.lanling.view.UserAvatarDraweeView;

/**
 * Two-view row with an avatar and a name under a ConstraintLayout root; a() returns that root.
 */
public final class UserAvatarRowBinding2 implements i.e0.a_2 {
  public final ConstraintLayout rootView;

  public final UserAvatarDraweeView avatarView;

  public final TextView nameText;

  public UserAvatarRowBinding2(ConstraintLayout rootView,
      UserAvatarDraweeView avatarView, TextView nameText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
  }

  @Override
  public View a() {
    return rootView;
  }
}
