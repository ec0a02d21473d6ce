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
    public final EmojiTextView desc;
    public final TextView generosityLevel;
    public final UserNameTextView name;
    public final SimpleDraweeView vipIcon;

    public ChatroomEnterViewBinding(ConstraintLayout rootView, UserAvatarDraweeView avatar, EmojiTextView desc, TextView generosityLevel, UserNameTextView name, SimpleDraweeView vipIcon) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.desc = desc;
        this.generosityLevel = generosityLevel;
        this.name = name;
        this.vipIcon = vipIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
