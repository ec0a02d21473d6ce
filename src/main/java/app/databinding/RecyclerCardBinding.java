/*
 * Binds a list and its title text under a ConstraintLayout root, all passed to the constructor;
 * getRoot returns rootLayout for the caller to attach.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerCardBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    /**
     * No argument is checked, so a null recyclerView or titleText is stored as is and fails only
     * when used.
     */
    public RecyclerCardBinding(
            ConstraintLayout rootLayout,
            RecyclerView recyclerView,
            TextView titleText) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
