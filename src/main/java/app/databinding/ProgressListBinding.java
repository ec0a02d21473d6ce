/*
 * Holds the mission list screen: a RecyclerView, a ProgressBar, three images, two texts, a
 * FrameLayout and an inner ConstraintLayout under a ConstraintLayout root. Callers construct it,
 * and getters give some fields the names the dialog uses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ProgressListBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * layoutB is a ConstraintLayout like the root, so swapping the first two arguments compiles
     * but makes getRoot return the inner layout.
     */
    public final ConstraintLayout layoutB;
    public final FrameLayout frameLayout;
    public final ImageView imageA;
    public final ImageView imageB;
    /**
     * imageC, progressBar, frameLayout and layoutB have no named getter and are reached only
     * through their fields.
     */
    public final ImageView imageC;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    public final TextView textA;
    public final TextView textB;

    public ProgressListBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout layoutB,
            FrameLayout frameLayout,
            ImageView imageA,
            ImageView imageB,
            ImageView imageC, ProgressBar progressBar,
            RecyclerView recyclerView,
            TextView textA,
            TextView textB) {
        this.rootLayout = rootLayout;
        this.layoutB = layoutB;
        this.frameLayout = frameLayout;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.textA = textA;
        this.textB = textB;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    // The names MissionListBottomDialog reads; it builds this binding with its views in this order.
    public RecyclerView getRvList() { return recyclerView; }

    /**
     * imageA, the first image argument, serves as the close button.
     */
    public ImageView getImgClose() { return imageA; }

    /**
     * imageB, the second image argument.
     */
    public ImageView getImgSlide() { return imageB; }

    /**
     * textA and textB, the last two arguments, back tvIntegral and tvTaskRecord.
     */
    public TextView getTvIntegral() { return textA; }

    public TextView getTvTaskRecord() { return textB; }
}
