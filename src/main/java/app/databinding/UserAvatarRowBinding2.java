/*
 * Row binding built from an existing view with bind, which finds the avatar and the name by id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvovik.lanling.view.UserAvatarDraweeView;

/**
 * Two-view row with an avatar and a name under a ConstraintLayout root; getRoot() returns that root.
 */
public final class UserAvatarRowBinding2 implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final UserAvatarDraweeView avatarView;

  public final TextView nameText;

  public UserAvatarRowBinding2(ConstraintLayout rootView,
      UserAvatarDraweeView avatarView, TextView nameText) {
    // The root parameter is stored as rootLayout, which getRoot returns.
    this.rootLayout = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  public static UserAvatarRowBinding2 bind(View root) {
    // Throws ClassCastException if root is not a ConstraintLayout. A child id that is not found
    // leaves its field null, and a view of the wrong class under that id fails the implicit cast.
    return new UserAvatarRowBinding2((ConstraintLayout) root,
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatar_view),
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.name_text));
  }
}
