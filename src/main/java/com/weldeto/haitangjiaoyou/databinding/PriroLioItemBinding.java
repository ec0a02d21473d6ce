/*
 * Holds typed views of a list item layout under a ConstraintLayout root: an inner clRootView
 * ConstraintLayout, two SimpleDraweeView images, a plain ivTopBg view, and three texts. bind
 * receives the inflated root, looks up the seven children by id in field order, and builds the
 * holder only when every one is found. Otherwise it throws, naming the first absent field.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class PriroLioItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * clRootView comes from a lookup of cl_root_view inside the bound view, while rootView is the
     * bound view itself. findViewById also matches the view it is called on, so the two are the
     * same object when the root carries that id.
     */
    public final ConstraintLayout clRootView;
    public final SimpleDraweeView ivAvatar;
    public final SimpleDraweeView ivPriroLioIcon;
    public final View ivTopBg;
    public final TextView tvDressName;
    public final TextView tvDressTime;
    public final TextView tvSelectBg;

    public PriroLioItemBinding(ConstraintLayout rootView, ConstraintLayout clRootView, SimpleDraweeView ivAvatar, SimpleDraweeView ivPriroLioIcon, View ivTopBg, TextView tvDressName, TextView tvDressTime, TextView tvSelectBg) {
        this.rootView = rootView;
        this.clRootView = clRootView;
        this.ivAvatar = ivAvatar;
        this.ivPriroLioIcon = ivPriroLioIcon;
        this.ivTopBg = ivTopBg;
        this.tvDressName = tvDressName;
        this.tvDressTime = tvDressTime;
        this.tvSelectBg = tvSelectBg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PriroLioItemBinding bind(View rootView) {
        String missingId;
        // If cl_root_view and ivAvatar are found but iv_priro_lio_icon is not, missingId holds
        // "ivPriroLioIcon" at the break and the exception carries that name; ivTopBg and the later
        // ids are not searched.
        missingId: {
            missingId = "clRootView";
            ConstraintLayout clRootView = rootView.findViewById(R.id.cl_root_view);
            if (clRootView == null) {
                break missingId;
            }
            missingId = "ivAvatar";
            SimpleDraweeView ivAvatar = rootView.findViewById(R.id.ivAvatar);
            if (ivAvatar == null) {
                break missingId;
            }
            missingId = "ivPriroLioIcon";
            SimpleDraweeView ivPriroLioIcon = rootView.findViewById(R.id.iv_priro_lio_icon);
            if (ivPriroLioIcon == null) {
                break missingId;
            }
            missingId = "ivTopBg";
            // ivTopBg is declared as a plain View, so it accepts any view class with this id,
            // whereas the SimpleDraweeView lookups throw ClassCastException if their ids belong to
            // another class.
            View ivTopBg = rootView.findViewById(R.id.ivTopBg);
            if (ivTopBg == null) {
                break missingId;
            }
            missingId = "tvDressName";
            TextView tvDressName = rootView.findViewById(R.id.tv_dress_name);
            if (tvDressName == null) {
                break missingId;
            }
            missingId = "tvDressTime";
            TextView tvDressTime = rootView.findViewById(R.id.tv_dress_time);
            if (tvDressTime == null) {
                break missingId;
            }
            missingId = "tvSelectBg";
            TextView tvSelectBg = rootView.findViewById(R.id.tv_select_bg);
            if (tvSelectBg == null) {
                break missingId;
            }
            // This line runs only when all seven lookups succeed; the cast requires the bound root
            // to be a ConstraintLayout.
            return new PriroLioItemBinding((ConstraintLayout) rootView, clRootView, ivAvatar, ivPriroLioIcon, ivTopBg, tvDressName, tvDressTime, tvSelectBg);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
