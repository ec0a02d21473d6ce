/*
 * Holds the views of a ConstraintLayout screen with two lists, each paired with an inner
 * ConstraintLayout and two images, plus four texts. Callers create it through the constructor, and
 * getRoot returns rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * layoutB, imageA, imageB and recyclerA form the first group, and layoutF, imageC, imageD and
     * recyclerB form the second, following the constructor's order.
     */
    public final ConstraintLayout layoutB;
    public final ImageView imageA;
    public final ImageView imageB;
    public final RecyclerView recyclerA;
    public final ConstraintLayout layoutF;
    public final ImageView imageC;
    public final ImageView imageD;
    public final RecyclerView recyclerB;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;

    /**
     * The two groups have matching types, so passing them swapped compiles but ties each list to
     * the other group's views.
     */
    public DualListBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout layoutB,
            ImageView imageA,
            ImageView imageB,
            RecyclerView recyclerA, ConstraintLayout layoutF,
            ImageView imageC, ImageView imageD,
            RecyclerView recyclerB,
            TextView textA,
            TextView textB, TextView textC, TextView textD) {
        this.rootLayout = rootLayout;
        this.layoutB = layoutB;
        this.imageA = imageA;
        this.imageB = imageB;
        this.recyclerA = recyclerA;
        this.layoutF = layoutF;
        this.imageC = imageC;
        this.imageD = imageD;
        this.recyclerB = recyclerB;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
