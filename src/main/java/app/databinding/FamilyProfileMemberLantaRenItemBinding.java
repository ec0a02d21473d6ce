/*
 * Holds the views of one member item: a ConstraintLayout root with two Lottie animation views, a
 * background image, a SimpleDraweeView cover and two text views. Only the constructor fills the
 * fields, so the caller finds each view and passes it in; no lookup or null check happens here,
 * and a null argument stays null in its field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FamilyProfileMemberLantaRenItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LottieAnimationView animIcon;
    public final ImageView bg;
    public final SimpleDraweeView cover;
    public final TextView name;
    public final TextView roomTagIconText;
    public final LottieAnimationView lantaRenAnim;

    public FamilyProfileMemberLantaRenItemBinding(ConstraintLayout rootView, LottieAnimationView animIcon, ImageView bg, SimpleDraweeView cover, TextView name, TextView roomTagIconText, LottieAnimationView lantaRenAnim) {
        this.rootView = rootView;
        this.animIcon = animIcon;
        this.bg = bg;
        this.cover = cover;
        this.name = name;
        this.roomTagIconText = roomTagIconText;
        this.lantaRenAnim = lantaRenAnim;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
