/*
 * Holds typed references to the four views of the goddess_open_dialog layout under a
 * ConstraintLayout root: a background image, a close image, a receive text and a time text.
 * inflate builds the layout, adds it to parent if asked, and passes the root to bind. bind finds
 * each view by id and throws a NullPointerException naming the first one that is missing.
 */
package app.core.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class GoddessOpenDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgBg;
    public final ImageView imgClose;
    public final TextView tvReceive;
    public final TextView tvTime;

    public GoddessOpenDialogBinding(ConstraintLayout rootView, ImageView imgBg, ImageView imgClose, TextView tvReceive, TextView tvTime) {
        this.rootView = rootView;
        this.imgBg = imgBg;
        this.imgClose = imgClose;
        this.tvReceive = tvReceive;
        this.tvTime = tvTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GoddessOpenDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root. With true it
        // would return parent, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.goddess_open_dialog, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    private static GoddessOpenDialogBinding bind(View rootView) {
        String missingId;
        // The lookups run imgBg, imgClose, tvReceive, tvTime. If only tvTime is missing, three
        // lookups succeed and the exception names tvTime; here the field names match the ids.
        missingId: {
            missingId = "imgBg";
            ImageView imgBg = rootView.findViewById(R.id.imgBg);
            if (imgBg == null) {
                break missingId;
            }
            missingId = "imgClose";
            ImageView imgClose = rootView.findViewById(R.id.imgClose);
            if (imgClose == null) {
                break missingId;
            }
            missingId = "tvReceive";
            TextView tvReceive = rootView.findViewById(R.id.tvReceive);
            if (tvReceive == null) {
                break missingId;
            }
            missingId = "tvTime";
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            if (tvTime == null) {
                break missingId;
            }
            return new GoddessOpenDialogBinding((ConstraintLayout) rootView, imgBg, imgClose, tvReceive, tvTime);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
