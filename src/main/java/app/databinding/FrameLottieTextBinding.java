package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds direct references to the views of one inflated layout so callers skip repeated lookups.
 * Every field is final, so a binding always points at the same view instances.
 */
public final class FrameLottieTextBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.FrameLayout frameLayout;
    public final com.airbnb.lottie.LottieAnimationView animation;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView timeText;
    public final android.widget.TextView countText;
    public final android.widget.TextView actionText;

    public FrameLottieTextBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.FrameLayout frameLayout, com.airbnb.lottie.LottieAnimationView animation, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView timeText, android.widget.TextView countText, android.widget.TextView actionText) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.animation = animation;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.actionText = actionText;
    }

    @Override
    public View getRoot() {
        // Returns rootLayout, not frameLayout, even though both are layouts.
        return rootLayout;
    }
}
