/*
 * Holds typed references to the views of the room admin list screen: a LinearLayout root, the
 * addAdmin text and the adminList RecyclerView. bind looks each child up by id in a fixed order
 * and builds the holder only when both are found.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class ActivityAvRoomAdminListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView addAdmin;
    public final RecyclerView adminList;

    public ActivityAvRoomAdminListBinding(LinearLayout rootView, TextView addAdmin, RecyclerView adminList) {
        this.rootView = rootView;
        this.addAdmin = addAdmin;
        this.adminList = adminList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAvRoomAdminListBinding bind(View rootView) {
        String missingId;
        // Each lookup first records its field name in missingId, so a failed lookup breaks out of
        // the labelled block and the exception names the first absent view. If add_admin is
        // absent, the message ends in "addAdmin" and admin_list is never searched.
        missingId: {
            missingId = "addAdmin";
            TextView addAdmin = rootView.findViewById(R.id.add_admin);
            if (addAdmin == null) {
                break missingId;
            }
            missingId = "adminList";
            RecyclerView adminList = rootView.findViewById(R.id.admin_list);
            if (adminList == null) {
                break missingId;
            }
            // The root itself must be a LinearLayout, or this cast throws ClassCastException
            // instead of the missing-id message.
            return new ActivityAvRoomAdminListBinding((LinearLayout) rootView, addAdmin, adminList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
