/*
 * Holds one item's views under a ConstraintLayout: a Lottie animation view, a SimpleDraweeView
 * cover and five text views. The constructor fills each field once from the caller's arguments,
 * with no lookup or null check.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemFamilyLantaRenHangupBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LottieAnimationView animIcon;
    public final SimpleDraweeView cover;
    public final TextView desc;
    public final TextView isShowing;
    public final TextView name;
    /**
     * A TextView here, unlike the plain View of the same name in the room item binding, so text
     * calls work on it directly.
     */
    public final TextView roomTagIcon;
    public final TextView roomTagIconText;

    public ItemFamilyLantaRenHangupBinding(ConstraintLayout rootView, LottieAnimationView animIcon, SimpleDraweeView cover, TextView desc, TextView isShowing, TextView name, TextView roomTagIcon, TextView roomTagIconText) {
        this.rootView = rootView;
        this.animIcon = animIcon;
        this.cover = cover;
        this.desc = desc;
        this.isShowing = isShowing;
        this.name = name;
        this.roomTagIcon = roomTagIcon;
        this.roomTagIconText = roomTagIconText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
