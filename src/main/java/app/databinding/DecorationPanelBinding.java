/*
 * Holds the nine views of a panel with a LinearLayout root. The constructor assigns them by
 * parameter position and getRoot() returns root. decorationLayout is the app's own
 * DecorationLazyLayout, whose behaviour is defined outside this class.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.feature.view.DecorationLazyLayout;

import androidx.viewbinding.ViewBinding;

public final class DecorationPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final ConstraintLayout infoContainer;
    public final SimpleDraweeView avatar;
    public final DecorationLazyLayout decorationLayout;
    public final TextView nameText;
    /**
     * Typed as a plain View, so whatever view class the layout uses for it fits.
     */
    public final View divider;
    public final TextView ageText;
    public final TextView sexText;
    public final TextView bioText;

    /**
     * ageText, sexText and bioText are adjacent TextView parameters, so swapping any two compiles.
     */
    public DecorationPanelBinding(LinearLayout root, ConstraintLayout infoContainer,
            SimpleDraweeView avatar, DecorationLazyLayout decorationLayout, TextView nameText,
            View divider, TextView ageText, TextView sexText, TextView bioText) {
        this.root = root;
        this.infoContainer = infoContainer;
        this.avatar = avatar;
        this.decorationLayout = decorationLayout;
        this.nameText = nameText;
        this.divider = divider;
        this.ageText = ageText;
        this.sexText = sexText;
        this.bioText = bioText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
