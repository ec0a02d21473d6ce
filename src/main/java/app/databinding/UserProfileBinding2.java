package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Mixes app-specific views (UserNameTextView, UserSexAgeTextView, UserAvatarDraweeView) with plain
 * TextViews. The constructor stores each as passed without checks, so the four plain TextViews can
 * be swapped by mistake with no compile error.
 */
public final class UserProfileBinding2 implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatar;
    public final android.widget.ImageView genderIcon;
    public final android.widget.LinearLayout infoLayout;
    public final com.obvovik.lanling.view.text.UserNameTextView nameText;
    public final com.obvovik.lanling.widget.UserSexAgeTextView sexAgeText;
    public final android.widget.TextView cityText;
    public final android.widget.TextView dateText;
    public final android.widget.TextView tagText;
    public final android.widget.TextView bioText;

    public UserProfileBinding2(android.widget.FrameLayout rootLayout, com.obvovik.lanling.view.UserAvatarDraweeView avatar, android.widget.ImageView genderIcon, android.widget.LinearLayout infoLayout, com.obvovik.lanling.view.text.UserNameTextView nameText, com.obvovik.lanling.widget.UserSexAgeTextView sexAgeText, android.widget.TextView cityText, android.widget.TextView dateText, android.widget.TextView tagText, android.widget.TextView bioText) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.genderIcon = genderIcon;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.sexAgeText = sexAgeText;
        this.cityText = cityText;
        this.dateText = dateText;
        this.tagText = tagText;
        this.bioText = bioText;
    }

    @Override
    public View getRoot() {
        // Only the FrameLayout is returned; infoLayout is reached through its own field.
        return rootLayout;
    }
}
