/*
 * Holds a ConstraintLayout root, three ImageViews, an inner ConstraintLayout and an SVGAImageView,
 * set once by the constructor; getRoot() returns root, never container. svgaView is only held
 * here, and nothing in this class starts or stops its animation.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGAImageView;

import androidx.viewbinding.ViewBinding;

public final class SvgaCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView imageA;
    public final ImageView imageB;
    public final ImageView imageC;
    public final ConstraintLayout container;
    public final SVGAImageView svgaView;

    public SvgaCardBinding(ConstraintLayout root, ImageView imageA, ImageView imageB,
            ImageView imageC, ConstraintLayout container, SVGAImageView svgaView) {
        this.root = root;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.container = container;
        this.svgaView = svgaView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
