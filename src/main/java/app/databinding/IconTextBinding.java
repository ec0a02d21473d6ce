/*
 * Binds two images and three texts under a ConstraintLayout root, all passed in through the
 * constructor, with getRoot returning rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final ImageView imageA;
    public final ImageView imageB;

    public final TextView textA;

    public final TextView textB;
    public final TextView textC;

    /**
     * Order matters: the images come first, then textA, textB and textC, each stored under the
     * field of the same name.
     */
    public IconTextBinding(
            ConstraintLayout rootLayout,
            ImageView imageA,
            ImageView imageB,
            TextView textA,
            TextView textB, TextView textC) {
        this.rootLayout = rootLayout;
        this.imageA = imageA;
        this.imageB = imageB;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
