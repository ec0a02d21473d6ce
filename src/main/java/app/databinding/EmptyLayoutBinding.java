package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The empty-state block. Callers bind it either as a ConstraintLayout with its image, inner layout
 * and tip, or as a bare FrameLayout; in the second form the three child fields stay null.
 */
public final class EmptyLayoutBinding implements ViewBinding {
    public final View rootView;
    public final ImageView emptyImage;
    public final ConstraintLayout emptyLayout;
    public final TextView emptyTip;

    public EmptyLayoutBinding(ConstraintLayout rootView, ImageView emptyImage, ConstraintLayout emptyLayout, TextView emptyTip) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.emptyLayout = emptyLayout;
        this.emptyTip = emptyTip;
    }

    public EmptyLayoutBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.emptyImage = null;
        this.emptyLayout = null;
        this.emptyTip = null;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
