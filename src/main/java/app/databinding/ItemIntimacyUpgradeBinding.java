/*
 * Holds a ConstraintLayout with a SimpleDraweeView icon, a title, a privilege title and a
 * LinearLayout of privileges, all stored exactly as passed to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemIntimacyUpgradeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SimpleDraweeView icon;
    /**
     * A LinearLayout container; this class adds no rows to it, so whatever it shows is put there
     * elsewhere.
     */
    public final LinearLayout privileges;
    public final TextView privilegeTitle;
    public final TextView title;

    public ItemIntimacyUpgradeBinding(ConstraintLayout rootView, SimpleDraweeView icon, LinearLayout privileges, TextView privilegeTitle, TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.privileges = privileges;
        this.privilegeTitle = privilegeTitle;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
