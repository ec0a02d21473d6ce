/*
 * Holds a Lottie animation, a FrameLayout, a ConstraintLayout Group, two images and three texts
 * from one card layout, passed in through the constructor, with getRoot returning rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieCardBinding2 implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final LottieAnimationView lottie;
    public final FrameLayout frameLayout;
    /**
     * A Group applies its visibility to every view listed in its referenced ids, so setting it on
     * group shows or hides them together.
     */
    public final Group group;

    public final ImageView imageA;
    public final ImageView imageB;

    public final TextView textA;
    public final TextView textB;
    public final TextView textC;

    /**
     * Every argument is stored as given without checks; a null is kept and fails only when that
     * field is used.
     */
    public LottieCardBinding2(
            ConstraintLayout rootLayout,
            LottieAnimationView lottie,
            FrameLayout frameLayout,
            Group group,
            ImageView imageA,
            ImageView imageB,
            TextView textA,
            TextView textB, TextView textC) {
        this.rootLayout = rootLayout;
        this.lottie = lottie;
        this.frameLayout = frameLayout;
        this.group = group;
        this.imageA = imageA;
        this.imageB = imageB;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
