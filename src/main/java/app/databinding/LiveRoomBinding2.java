package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

/**
 * Holds every view of this screen in one object. All 40 references are final and assigned once, so
 * the binding stays tied to the view tree it was built from.
 */
public final class LiveRoomBinding2 implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * svgaBanner and svgaOverlay are separate SVGAImageView instances. An animation started on one
     * does not play on the other.
     */
    public final SVGAImageView svgaBanner;
    public final ImageView imageTop;
    public final ConstraintLayout layoutA;
    public final ConstraintLayout layoutB;
    public final View divider;
    public final TextView textA;
    public final TextView textB;
    public final LinearLayout layoutC;
    public final TextView textC;
    public final TextView textD;
    public final LinearLayout layoutD;
    public final RecyclerView recyclerA;
    public final RecyclerView recyclerB;
    public final ImageView imageB;
    public final ImageView imageC;
    public final LinearLayout layoutE;
    public final TextView textE;
    public final ImageView imageD;
    public final ImageView imageE;
    public final TextView textF;
    public final TextView textG;
    public final TextView textH;
    public final LinearLayout layoutF;
    public final TextView textI;
    public final SVGAImageView svgaOverlay;
    public final ImageView imageF;
    public final ConstraintLayout layoutG;
    public final View dividerB;
    public final RecyclerView recyclerC;
    public final TextView textJ;
    public final ImageView imageG;
    public final TextView textK;
    public final TextView textL;

    public final TextView textM;
    public final TextView textN;
    public final TextView textO;
    public final TextView textP;
    public final TextView textQ;

    public final AnimView animView;

    /**
     * There are 40 positional arguments and many share a type: TextViews, ImageViews, three
     * RecyclerViews and four ConstraintLayouts. A swap between two of the same type compiles
     * silently and leaves a field pointing at the wrong view, so match the field order exactly.
     */
    public LiveRoomBinding2(
            ConstraintLayout rootLayout,
            SVGAImageView svgaBanner,
            ImageView imageTop,
            ConstraintLayout layoutA,
            ConstraintLayout layoutB,
            View divider,
            TextView textA,
            TextView textB, LinearLayout layoutC,
            TextView textC,
            TextView textD,
            LinearLayout layoutD, RecyclerView recyclerA, RecyclerView recyclerB,
            ImageView imageB, ImageView imageC,
            LinearLayout layoutE,
            TextView textE, ImageView imageD, ImageView imageE,
            TextView textF, TextView textG, TextView textH, LinearLayout layoutF, TextView textI,
            SVGAImageView svgaOverlay,
            ImageView imageF,
            ConstraintLayout layoutG,
            View dividerB, RecyclerView recyclerC, TextView textJ, ImageView imageG,
            TextView textK, TextView textL,
            TextView textM, TextView textN, TextView textO, TextView textP, TextView textQ,
            AnimView animView) {
        this.rootLayout = rootLayout;
        this.svgaBanner = svgaBanner;
        this.imageTop = imageTop;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.divider = divider;
        this.textA = textA;
        this.textB = textB;
        this.layoutC = layoutC;
        this.textC = textC;
        this.textD = textD;
        this.layoutD = layoutD;
        this.recyclerA = recyclerA;
        this.recyclerB = recyclerB;
        this.imageB = imageB;
        this.imageC = imageC;
        this.layoutE = layoutE;
        this.textE = textE;
        this.imageD = imageD;
        this.imageE = imageE;
        this.textF = textF;
        this.textG = textG;
        this.textH = textH;
        this.layoutF = layoutF;
        this.textI = textI;
        this.svgaOverlay = svgaOverlay;
        this.imageF = imageF;
        this.layoutG = layoutG;
        this.dividerB = dividerB;
        this.recyclerC = recyclerC;
        this.textJ = textJ;
        this.imageG = imageG;
        this.textK = textK;
        this.textL = textL;
        this.textM = textM;
        this.textN = textN;
        this.textO = textO;
        this.textP = textP;
        this.textQ = textQ;
        this.animView = animView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout. layoutA, layoutB and layoutG are also ConstraintLayouts but are
        // never the root.
        return rootLayout;
    }
}
