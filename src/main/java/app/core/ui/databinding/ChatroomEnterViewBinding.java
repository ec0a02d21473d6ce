/*
 * Stores the views of a ConstraintLayout row: an avatar, an EmojiTextView content line, level and
 * name texts, and a SimpleDraweeView badge. ChatroomActivityBinding keeps one of these as
 * welcomeLayout. Nothing is looked up or checked, and getRoot returns the ConstraintLayout passed
 * first to the constructor.
 */
package app.core.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class ChatroomEnterViewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final UserAvatarDraweeView avatar;
    public final EmojiTextView content;
    public final TextView level;
    public final UserNameTextView userName;
    public final SimpleDraweeView badge;

    /**
     * Arguments are positional, and an EmojiTextView is also a TextView, so swapping content and
     * level compiles.
     */
    public ChatroomEnterViewBinding(ConstraintLayout rootView, UserAvatarDraweeView avatar, EmojiTextView content, TextView level, UserNameTextView userName, SimpleDraweeView badge) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.content = content;
        this.level = level;
        this.userName = userName;
        this.badge = badge;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
