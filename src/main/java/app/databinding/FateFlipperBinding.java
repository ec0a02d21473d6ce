/*
 * Binds an existing ConstraintLayout to its ViewFlipper2 and its lock text view; bind is the only
 * factory and checks flipper before flipLock.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.widget.flipper.ViewFlipper2;
import com.weldeto.haitangjiaoyou.R;

/**
 * The fate page's on-TV strip (layout fate_flipper): the flipper and its lock countdown.
 */
public final class FateFlipperBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ViewFlipper2 flipper;
    public final TextView flipLock;

    public FateFlipperBinding(ConstraintLayout rootLayout, ViewFlipper2 flipper, TextView flipLock) {
        this.rootLayout = rootLayout;
        this.flipper = flipper;
        this.flipLock = flipLock;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static FateFlipperBinding bind(View rootView) {
        String missingId;
        // Each lookup records its name first, so breaking out of the labeled block throws with the
        // first one missing, e.g. flipper found but flip_lock absent gives "Missing required view
        // with ID: flipLock"; rootView must be a ConstraintLayout for the cast to succeed.
        missingId: {
            missingId = "flipper";
            ViewFlipper2 flipper = rootView.findViewById(R.id.flipper);
            if (flipper == null) {
                break missingId;
            }
            missingId = "flipLock";
            TextView flipLock = rootView.findViewById(R.id.flip_lock);
            if (flipLock == null) {
                break missingId;
            }
            return new FateFlipperBinding((ConstraintLayout) rootView, flipper, flipLock);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
