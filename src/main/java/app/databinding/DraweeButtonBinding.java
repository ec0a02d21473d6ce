/*
 * Bundles the views of one ConstraintLayout-rooted layout (a Fresco image, a button and four
 * texts), with getRoot returning the layout itself; there is no bind here, so callers build it
 * through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class DraweeButtonBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final SimpleDraweeView drawee;
    public final Button button;

    public final TextView cancel;
    public final TextView desc;
    public final TextView name;
    public final TextView userDesc;

    /**
     * textA to textD land in cancel, desc, name and userDesc in that order, so the caller must
     * pass the four texts in exactly this sequence.
     */
    public DraweeButtonBinding(
            ConstraintLayout rootLayout,
            SimpleDraweeView drawee,
            Button button, TextView textA,
            TextView textB,
            TextView textC, TextView textD) {
        this.rootLayout = rootLayout;
        this.drawee = drawee;
        this.button = button;
        this.cancel = textA;
        this.desc = textB;
        this.name = textC;
        this.userDesc = textD;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
