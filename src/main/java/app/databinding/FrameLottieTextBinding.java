/*
 * Holds the views of one layout with a ConstraintLayout root: an inner FrameLayout, a Lottie
 * animation and five text views. It has no inflate or bind method, so its caller supplies every
 * view.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FrameLottieTextBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.FrameLayout flEnjoy;
    public final com.airbnb.lottie.LottieAnimationView lottieAnima;
    public final android.widget.TextView tvEnjoy;
    public final android.widget.TextView tvEnjoyHint;
    public final android.widget.TextView tvOne;
    public final android.widget.TextView tvThree;
    public final android.widget.TextView tvTwo;

    /**
     * The parameter order puts tvThree before tvTwo, so a caller passing the texts in their
     * numbered order would store the second view in tvThree and the third in tvTwo.
     */
    public FrameLottieTextBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.FrameLayout flEnjoy, com.airbnb.lottie.LottieAnimationView lottieAnima, android.widget.TextView tvEnjoy, android.widget.TextView tvEnjoyHint, android.widget.TextView tvOne, android.widget.TextView tvThree, android.widget.TextView tvTwo) {
        this.rootLayout = rootLayout;
        this.flEnjoy = flEnjoy;
        this.lottieAnima = lottieAnima;
        this.tvEnjoy = tvEnjoy;
        this.tvEnjoyHint = tvEnjoyHint;
        this.tvOne = tvOne;
        this.tvThree = tvThree;
        this.tvTwo = tvTwo;
    }

    @Override
    public View getRoot() {
        // Returns rootLayout, not flEnjoy, even though both are layouts.
        return rootLayout;
    }
}
