/*
 * Holds a user list item: a custom avatar view, a content ConstraintLayout, an emoji-capable text,
 * and name and time texts under a ConstraintLayout root, all set through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class UserAvatarItemBinding2 implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final UserAvatarDraweeView avatar;
    /**
     * contentLayout is a ConstraintLayout like the root, so swapping rootLayout and contentLayout
     * compiles but makes getRoot return the content layout.
     */
    public final ConstraintLayout contentLayout;
    public final EmojiTextView emojiText;

    public final TextView nameText;
    public final TextView timeText;

    public UserAvatarItemBinding2(
            ConstraintLayout rootLayout,
            UserAvatarDraweeView avatar,
            ConstraintLayout contentLayout,
            EmojiTextView emojiText,
            TextView nameText,
            TextView timeText) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.emojiText = emojiText;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
