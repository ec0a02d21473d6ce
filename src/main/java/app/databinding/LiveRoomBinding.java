/*
 * Holds fourteen views of one layout with a LinearLayout root, each set once by the constructor in
 * parameter order, and getRoot() returns root. The simple name LottieAnimationView resolves to the
 * imported com.airbnb.lottie class. statusLayout is the app's own StatusLayout, whose behaviour is
 * defined outside this class.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.lanling.feature.view.StatusLayout;
import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class LiveRoomBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * This is the app's own LottieAnimationView from com.obvovik.lanling.view, not the airbnb
     * class.
     */
    public final LottieAnimationView lottieView;
    public final ConstraintLayout container;
    /**
     * group1 and group2 are ConstraintLayout Groups: changing a group's visibility applies to
     * every view it references.
     */
    public final Group group1;
    public final Group group2;
    public final ImageView imageA;
    public final ImageView imageB;
    public final ImageView imageC;
    public final RecyclerView recyclerView;
    public final StatusLayout statusLayout;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;

    /**
     * group1 and group2, imageA to imageC, and textA to textD are runs of same-typed parameters.
     * The caller must keep their order exactly, because a swap compiles and binds the wrong view.
     */
    public LiveRoomBinding(LinearLayout root, LottieAnimationView lottieView,
            ConstraintLayout container, Group group1, Group group2, ImageView imageA,
            ImageView imageB, ImageView imageC, RecyclerView recyclerView,
            StatusLayout statusLayout, TextView textA, TextView textB, TextView textC,
            TextView textD) {
        this.root = root;
        this.lottieView = lottieView;
        this.container = container;
        this.group1 = group1;
        this.group2 = group2;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.recyclerView = recyclerView;
        this.statusLayout = statusLayout;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
