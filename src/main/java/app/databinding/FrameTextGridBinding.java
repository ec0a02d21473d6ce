/*
 * Holds two images and seven texts under a FrameLayout root, filled through the constructor;
 * getImgClose is a second name for imageA, for code that reads the rule dialog's close button.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameTextGridBinding implements ViewBinding {

    public final FrameLayout rootLayout;

    public final ImageView imageA;
    public final ImageView imageB;

    public final TextView textA;
    public final TextView textB;

    public final TextView textC;
    public final TextView textD;
    public final TextView textE;
    public final TextView textF;
    public final TextView textG;

    /** The rule dialog's close image: the same view as imageA. */
    public ImageView getImgClose() {
        return imageA;
    }

    /**
     * The seven TextView parameters are positional, so their order must match the order in which
     * the caller looks up its views.
     */
    public FrameTextGridBinding(
            FrameLayout rootLayout,
            ImageView imageA,
            ImageView imageB,
            TextView textA,
            TextView textB,
            TextView textC, TextView textD, TextView textE,
            TextView textF,
            TextView textG) {
        // Every field is final and assigned once here, so a view passed as null stays null.
        this.rootLayout = rootLayout;
        this.imageA = imageA;
        this.imageB = imageB;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
        this.textF = textF;
        this.textG = textG;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
