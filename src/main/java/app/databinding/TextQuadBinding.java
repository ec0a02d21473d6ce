/*
 * Holds four texts and an inner ConstraintLayout under a ConstraintLayout root, filled through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextQuadBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * layoutB shares the root's type, so swapping the first two arguments compiles but makes
     * getRoot return the inner layout.
     */
    public final ConstraintLayout layoutB;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;

    /**
     * textA to textD are stored in argument order, with no checks for null.
     */
    public TextQuadBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout layoutB,
            TextView textA,
            TextView textB, TextView textC, TextView textD) {
        this.rootLayout = rootLayout;
        this.layoutB = layoutB;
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
