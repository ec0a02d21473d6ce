/*
 * Gathers the six views of one layout into final fields so callers reach them directly: a
 * ConstraintLayout root, an avatar image, two emoji text views, a Lottie animation and a badge
 * image. Nothing here inflates or looks up views, so the code that calls the constructor supplies
 * every view and decides which, if any, may be null.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AvatarEmojiBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.facebook.drawee.view.SimpleDraweeView avatar;
    public final androidx.emoji.widget.EmojiTextView nameText;
    public final com.airbnb.lottie.LottieAnimationView animation;
    public final androidx.emoji.widget.EmojiTextView contentText;
    public final android.widget.ImageView badge;

    public AvatarEmojiBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.facebook.drawee.view.SimpleDraweeView avatar, androidx.emoji.widget.EmojiTextView nameText, com.airbnb.lottie.LottieAnimationView animation, androidx.emoji.widget.EmojiTextView contentText, android.widget.ImageView badge) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.nameText = nameText;
        this.animation = animation;
        this.contentText = contentText;
        this.badge = badge;
    }

    /**
     * Returns the ConstraintLayout passed as the first constructor argument, the view a caller
     * adds to a container when it uses this binding.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
