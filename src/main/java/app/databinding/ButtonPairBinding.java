/*
 * Holds the views of one layout with a ConstraintLayout root: an avatar, a left and a right
 * button, an icon and a badge. It only stores what its caller passes, with no lookup of its own.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ButtonPairBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.facebook.drawee.view.SimpleDraweeView avatar;
    public final android.widget.Button leftButton;
    public final android.widget.Button rightButton;
    public final android.widget.ImageView icon;
    public final android.widget.ImageView badge;

    /**
     * leftButton and rightButton are both Button, and icon and badge are both ImageView, so the
     * compiler cannot catch a swapped pair in a call to this constructor.
     */
    public ButtonPairBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.facebook.drawee.view.SimpleDraweeView avatar, android.widget.Button leftButton, android.widget.Button rightButton, android.widget.ImageView icon, android.widget.ImageView badge) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.icon = icon;
        this.badge = badge;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
