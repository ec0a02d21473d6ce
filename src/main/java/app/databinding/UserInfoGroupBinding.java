package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class UserInfoGroupBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatar;
    /**
     * This is DecorationLazyLayout, not the DecorationLayout held in UserCardBinding, so shared
     * code must not assume one type.
     */
    public final com.obvovik.lanling.feature.view.DecorationLazyLayout decoration;
    public final androidx.constraintlayout.widget.Group infoGroup;
    public final androidx.appcompat.widget.AppCompatImageView icon;
    /**
     * This is the Airbnb Lottie class, while most bindings here use
     * com.airbnb.lottie.LottieAnimationView. The two share a simple name but are different
     * types.
     */
    public final com.airbnb.lottie.LottieAnimationView animation;
    public final android.widget.TextView nameText;
    public final android.widget.TextView ageText;
    public final android.widget.TextView cityText;
    public final View divider;

    public UserInfoGroupBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.obvovik.lanling.view.UserAvatarDraweeView avatar, com.obvovik.lanling.feature.view.DecorationLazyLayout decoration, androidx.constraintlayout.widget.Group infoGroup, androidx.appcompat.widget.AppCompatImageView icon, com.airbnb.lottie.LottieAnimationView animation, android.widget.TextView nameText, android.widget.TextView ageText, android.widget.TextView cityText, View divider) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.decoration = decoration;
        this.infoGroup = infoGroup;
        this.icon = icon;
        this.animation = animation;
        this.nameText = nameText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
