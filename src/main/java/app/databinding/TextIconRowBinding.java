/*
 * Holds a row of three texts and one image under a ConstraintLayout root, all set through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextIconRowBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final TextView textA;
    public final ImageView imageA;
    public final TextView textB;
    public final TextView textC;

    /**
     * The image sits second in the argument list, between textA and textB, so callers must pass it
     * there rather than after the texts.
     */
    public TextIconRowBinding(
            ConstraintLayout rootLayout,
            TextView textA,
            ImageView imageA,
            TextView textB, TextView textC) {
        this.rootLayout = rootLayout;
        this.textA = textA;
        this.imageA = imageA;
        this.textB = textB;
        this.textC = textC;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
