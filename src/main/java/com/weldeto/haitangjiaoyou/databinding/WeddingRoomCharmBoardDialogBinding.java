/*
 * Binds the wedding room charm board dialog's layout: it inflates the layout, looks up its close
 * and rule images, its list and its empty tip by id, and holds them as final fields. The root view
 * is the layout's top ConstraintLayout. Call inflate to get an instance; bind is private. The
 * constructor takes views that have already been found. A missing view stops binding with an
 * exception.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class WeddingRoomCharmBoardDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgClose;
    public final ImageView imgRule;
    public final RecyclerView rvList;
    public final TextView tvEmptyTip;

    public WeddingRoomCharmBoardDialogBinding(ConstraintLayout rootView, ImageView imgClose, ImageView imgRule, RecyclerView rvList, TextView tvEmptyTip) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.imgRule = imgRule;
        this.rvList = rvList;
        this.tvEmptyTip = tvEmptyTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WeddingRoomCharmBoardDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand. A true attachToParent
        // therefore needs a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.wedding_room_charm_board_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static WeddingRoomCharmBoardDialogBinding bind(View rootView) {
        String missingId;
        // missingId is set to the field name before each lookup, so a break leaves it naming the
        // first view that was not found. Field names and resource ids can differ: if R.id.img_rule
        // is absent, the message ends with "imgRule".
        missingId: {
            missingId = "imgClose";
            ImageView imgClose = rootView.findViewById(R.id.imgClose);
            if (imgClose == null) {
                break missingId;
            }
            missingId = "imgRule";
            ImageView imgRule = rootView.findViewById(R.id.img_rule);
            if (imgRule == null) {
                break missingId;
            }
            missingId = "rvList";
            RecyclerView rvList = rootView.findViewById(R.id.rvList);
            if (rvList == null) {
                break missingId;
            }
            missingId = "tvEmptyTip";
            TextView tvEmptyTip = rootView.findViewById(R.id.tv_empty_tip);
            if (tvEmptyTip == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new WeddingRoomCharmBoardDialogBinding((ConstraintLayout) rootView, imgClose, imgRule, rvList, tvEmptyTip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
