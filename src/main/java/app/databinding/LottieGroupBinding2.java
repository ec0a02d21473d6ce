/*
 * Holds seven Lottie animations, three Groups, four images and three texts for the withdraw guide
 * under a FrameLayout root. Callers build it through the constructor and read some views through
 * getters whose names differ from the fields. getRoot returns frameA, which is also a plain public
 * field.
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

public final class LottieGroupBinding2 implements ViewBinding {

    public final FrameLayout frameA;

    public final LottieAnimationView lottieA;
    public final LottieAnimationView lottieB;
    public final LottieAnimationView lottieC;

    /**
     * layoutA is also exposed as getClConversationList.
     */
    public final ConstraintLayout layoutA;
    public final LottieAnimationView lottieD;
    public final LottieAnimationView lottieE;

    public final LottieAnimationView lottieF;
    public final LottieAnimationView lottieG;
    public final FrameLayout frameB;

    /**
     * A Group sets the visibility of every view it references, so toggling one of these shows or
     * hides its whole set at once.
     */
    public final Group groupA;
    public final Group groupB;
    public final Group groupC;

    public final ImageView imageA;
    public final ImageView imageB;

    public final ImageView imageC;
    public final ImageView imageD;

    public final TextView textA;
    public final TextView textB;
    public final TextView textC;

    /**
     * Seven Lottie views and three groups pass by position, so a shifted argument compiles but
     * makes each getter return the wrong view.
     */
    public LottieGroupBinding2(
            FrameLayout frameA,
            LottieAnimationView lottieA,
            LottieAnimationView lottieB,
            LottieAnimationView lottieC, ConstraintLayout layoutA,
            LottieAnimationView lottieD,
            LottieAnimationView lottieE,
            LottieAnimationView lottieF,
            LottieAnimationView lottieG,
            FrameLayout frameB,
            Group groupA,
            Group groupB,
            Group groupC, ImageView imageA, ImageView imageB, ImageView imageC, ImageView imageD,
            TextView textA,
            TextView textB, TextView textC) {
        this.frameA = frameA;
        this.lottieA = lottieA;
        this.lottieB = lottieB;
        this.lottieC = lottieC;
        this.layoutA = layoutA;
        this.lottieD = lottieD;
        this.lottieE = lottieE;
        this.lottieF = lottieF;
        this.lottieG = lottieG;
        this.frameB = frameB;
        this.groupA = groupA;
        this.groupB = groupB;
        this.groupC = groupC;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.imageD = imageD;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
    }

    @NonNull
    @Override
    public View getRoot() {
        return frameA;
    }

    /** The names the withdraw-guide click handlers read these views by (groups in id order). */
    public Group getGroupAnimaRedPackageAfter() {
        return groupA;
    }

    /**
     * Returns groupB, the second of the three groups.
     */
    public Group getGroupREdPackageBefore() {
        return groupB;
    }

    /**
     * Returns groupC, the third group.
     */
    public Group getGroupWechatWithdraw() {
        return groupC;
    }

    /**
     * Returns layoutA, the only ConstraintLayout field.
     */
    public ConstraintLayout getClConversationList() {
        return layoutA;
    }
}
