/*
 * Holds a red-envelope overlay: two Lottie animation views and a text inside a FrameLayout root,
 * all passed in through the constructor. getEffectView is a second name for the first animation
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class TwoRedEnvelopeBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LottieAnimationView animaRedPackageOne;
    public final LottieAnimationView clickAnimaReply;
    public final TextView tvRealPerson;

    public TwoRedEnvelopeBinding(FrameLayout rootView, LottieAnimationView animaRedPackageOne, LottieAnimationView clickAnimaReply, TextView tvRealPerson) {
        this.rootView = rootView;
        this.animaRedPackageOne = animaRedPackageOne;
        this.clickAnimaReply = clickAnimaReply;
        this.tvRealPerson = tvRealPerson;
    }

    /** The red-envelope animation played when the dialog opens. */
    public LottieAnimationView getEffectView() {
        // This is the same object as the public animaRedPackageOne field, so playback state set
        // through either name is shared.
        return animaRedPackageOne;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
