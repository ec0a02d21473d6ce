package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconRowBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;

    public final ImageView iconD;
    public final ImageView iconE;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;

    /**
     * Five ImageViews, then three TextViews, all passed by position. Reordering same-typed
     * arguments compiles silently and binds views to the wrong fields, so keep this order in step
     * with the field order.
     */
    public IconRowBinding(
            ConstraintLayout rootLayout,
            ImageView iconA,
            ImageView iconB,
            ImageView iconC, ImageView iconD,
            ImageView iconE,
            TextView textA,
            TextView textB, TextView textC) {
        this.rootLayout = rootLayout;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.iconD = iconD;
        this.iconE = iconE;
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
