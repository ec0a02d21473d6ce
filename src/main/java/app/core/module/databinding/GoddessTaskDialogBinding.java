/*
 * Holds typed references to a task dialog's views under a FrameLayout root: a background image, a
 * list, a date text and the tvIKnow image. It has only a constructor and getRoot, so the caller
 * finds each view and passes it in.
 */
package app.core.module.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class GoddessTaskDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView imgBg;
    public final RecyclerView rvSettlementList;
    public final TextView tvDate;
    public final ImageView tvIKnow;

    public GoddessTaskDialogBinding(FrameLayout rootView, ImageView imgBg, RecyclerView rvSettlementList, TextView tvDate, ImageView tvIKnow) {
        this.rootView = rootView;
        this.imgBg = imgBg;
        this.rvSettlementList = rvSettlementList;
        this.tvDate = tvDate;
        this.tvIKnow = tvIKnow;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
