/*
 * Holds one winning-record entry's views: a prize image, a prize text and a time text, under a
 * ConstraintLayout root. There is no lookup method; the constructor stores views the caller has
 * already found.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WinningRecordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgPrize;
    public final TextView tvPrize;
    public final TextView tvTime;

    public WinningRecordBinding(ConstraintLayout rootView, ImageView imgPrize, TextView tvPrize, TextView tvTime) {
        this.rootView = rootView;
        this.imgPrize = imgPrize;
        this.tvPrize = tvPrize;
        this.tvTime = tvTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
