/*
 * Holds a ConstraintLayout root and one SVGA player view in final fields; the constructor only
 * stores what its caller passes, and getRoot returns the ConstraintLayout.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SvgaBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.opensource.svgaplayer.SVGAImageView svgaView;

    public SvgaBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.opensource.svgaplayer.SVGAImageView svgaView) {
        this.rootLayout = rootLayout;
        this.svgaView = svgaView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
