package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Two images, an inner LinearLayout and five text views under a RelativeLayout root.
 */
public final class RelativeHeaderBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView imageA;
    public final ImageView imageB;
    public final LinearLayout linearContainer;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;
    public final TextView textE;

    /**
     * The five TextView arguments textA to textE are assigned in order. A swap compiles without
     * error.
     */
    public RelativeHeaderBinding(RelativeLayout root, ImageView imageA, ImageView imageB,
            LinearLayout linearContainer, TextView textA, TextView textB, TextView textC,
            TextView textD, TextView textE) {
        this.root = root;
        this.imageA = imageA;
        this.imageB = imageB;
        this.linearContainer = linearContainer;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
