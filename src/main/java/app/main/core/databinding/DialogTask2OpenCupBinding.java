/*
 * Holds the root, an SVGA animation view, a switch and an inner ConstraintLayout; with no inflate
 * or bind here, whoever constructs it supplies each view.
 */
package app.main.core.databinding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;

public final class DialogTask2OpenCupBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SVGAImageView anim;
    public final SwitchCompat cpSwitch;
    public final ConstraintLayout info;

    /**
     * info is a second ConstraintLayout, separate from rootView; the arguments are stored
     * unchecked.
     */
    public DialogTask2OpenCupBinding(ConstraintLayout rootView, SVGAImageView anim, SwitchCompat cpSwitch, ConstraintLayout info) {
        this.rootView = rootView;
        this.anim = anim;
        this.cpSwitch = cpSwitch;
        this.info = info;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
