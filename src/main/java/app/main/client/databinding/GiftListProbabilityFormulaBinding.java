/*
 * Holds the root and three child views of the gift list probability dialog; with no inflate or
 * bind here, the caller supplies every view to the constructor.
 */
package app.main.client.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class GiftListProbabilityFormulaBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgBg;
    public final ImageView imgClose;
    public final RecyclerView rvGiftList;

    /**
     * Stores the arguments as given, without checking for null.
     */
    public GiftListProbabilityFormulaBinding(ConstraintLayout rootView, ImageView imgBg, ImageView imgClose, RecyclerView rvGiftList) {
        this.rootView = rootView;
        this.imgBg = imgBg;
        this.imgClose = imgClose;
        this.rvGiftList = rvGiftList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
