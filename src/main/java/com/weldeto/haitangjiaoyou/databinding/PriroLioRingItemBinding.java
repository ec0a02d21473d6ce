/*
 * Holds typed views of a list item layout under a ConstraintLayout root: an inner clRootView
 * ConstraintLayout, an ivPriroLioIcon SimpleDraweeView, a plain ivTopBg view, and tvDressName and
 * tvDressNumber texts. bind takes an inflated root, looks up the five children by id in field
 * order, and returns the holder only when all exist; otherwise it throws with the first absent
 * field's name.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class PriroLioRingItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout clRootView;
    public final SimpleDraweeView ivPriroLioIcon;
    public final View ivTopBg;
    public final TextView tvDressName;
    public final TextView tvDressNumber;

    public PriroLioRingItemBinding(ConstraintLayout rootView, ConstraintLayout clRootView, SimpleDraweeView ivPriroLioIcon, View ivTopBg, TextView tvDressName, TextView tvDressNumber) {
        this.rootView = rootView;
        this.clRootView = clRootView;
        this.ivPriroLioIcon = ivPriroLioIcon;
        this.ivTopBg = ivTopBg;
        this.tvDressName = tvDressName;
        this.tvDressNumber = tvDressNumber;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PriroLioRingItemBinding bind(View rootView) {
        String missingId;
        // Each step writes the field name into missingId before searching, so if only
        // tv_dress_number is absent, the first four lookups pass and the message ends in
        // "tvDressNumber".
        missingId: {
            missingId = "clRootView";
            // findViewById also checks the view it is called on, so if the root itself has the id
            // cl_root_view, clRootView and rootView are the same object.
            ConstraintLayout clRootView = rootView.findViewById(R.id.cl_root_view);
            if (clRootView == null) {
                break missingId;
            }
            missingId = "ivPriroLioIcon";
            SimpleDraweeView ivPriroLioIcon = rootView.findViewById(R.id.iv_priro_lio_icon);
            if (ivPriroLioIcon == null) {
                break missingId;
            }
            missingId = "ivTopBg";
            View ivTopBg = rootView.findViewById(R.id.ivTopBg);
            if (ivTopBg == null) {
                break missingId;
            }
            missingId = "tvDressName";
            TextView tvDressName = rootView.findViewById(R.id.tv_dress_name);
            if (tvDressName == null) {
                break missingId;
            }
            missingId = "tvDressNumber";
            TextView tvDressNumber = rootView.findViewById(R.id.tv_dress_number);
            if (tvDressNumber == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws instead of the missing-id
            // message.
            return new PriroLioRingItemBinding((ConstraintLayout) rootView, clRootView, ivPriroLioIcon, ivTopBg, tvDressName, tvDressNumber);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
