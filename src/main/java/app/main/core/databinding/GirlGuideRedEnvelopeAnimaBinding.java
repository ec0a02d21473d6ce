/*
 * Holds the FrameLayout root, two Lottie animation views and a text view; with no inflate or bind
 * here, the caller builds it from views it already has.
 */
package app.main.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class GirlGuideRedEnvelopeAnimaBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LottieAnimationView animaRedPackage;
    public final LottieAnimationView clickAnimaReply;
    public final TextView tvReplyGoon;

    /**
     * Each argument is stored as given; nothing here checks that the views are non-null or belong
     * to rootView.
     */
    public GirlGuideRedEnvelopeAnimaBinding(FrameLayout rootView, LottieAnimationView animaRedPackage, LottieAnimationView clickAnimaReply, TextView tvReplyGoon) {
        this.rootView = rootView;
        this.animaRedPackage = animaRedPackage;
        this.clickAnimaReply = clickAnimaReply;
        this.tvReplyGoon = tvReplyGoon;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
