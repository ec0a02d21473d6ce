/*
 * Holds typed views of a dialog layout under a ConstraintLayout root: an action text, an avatar
 * SimpleDraweeView, a close ImageView, and name, peopleNum and announcement texts. inflate creates
 * the layout and passes its root to bind. bind looks up the six children in field order and builds
 * the holder only when every one exists; otherwise it throws, naming the first absent one.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class DialogLeadYouJoinFamilyBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView action;
    public final SimpleDraweeView avatar;
    public final ImageView close;
    public final TextView name;
    public final TextView peopleNum;
    public final TextView announcement;

    public DialogLeadYouJoinFamilyBinding(ConstraintLayout rootView, TextView action, SimpleDraweeView avatar, ImageView close, TextView name, TextView peopleNum, TextView announcement) {
        this.rootView = rootView;
        this.action = action;
        this.avatar = avatar;
        this.close = close;
        this.name = name;
        this.peopleNum = peopleNum;
        this.announcement = announcement;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogLeadYouJoinFamilyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters, and the view is attached afterwards only when
        // asked, so the binding's root is the inflated layout whether or not it is attached.
        View root = inflater.inflate(R.layout.dialog_lead_you_join_family, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogLeadYouJoinFamilyBinding bind(View rootView) {
        String missingId;
        missingId: {
            // missingId is set before each lookup, and break leaves the labelled block straight to
            // the throw. With action present but avatar absent, the message ends in "avatar" and
            // close through announcement are never searched.
            missingId = "action";
            TextView action = rootView.findViewById(R.id.action);
            if (action == null) {
                break missingId;
            }
            missingId = "avatar";
            // The assignment casts the result to the declared type, so a view of another class
            // under this id throws ClassCastException, not the missing-id message.
            SimpleDraweeView avatar = rootView.findViewById(R.id.avatar);
            if (avatar == null) {
                break missingId;
            }
            missingId = "close";
            ImageView close = rootView.findViewById(R.id.close);
            if (close == null) {
                break missingId;
            }
            missingId = "name";
            TextView name = rootView.findViewById(R.id.name);
            if (name == null) {
                break missingId;
            }
            missingId = "peopleNum";
            TextView peopleNum = rootView.findViewById(R.id.people_num);
            if (peopleNum == null) {
                break missingId;
            }
            missingId = "announcement";
            TextView announcement = rootView.findViewById(R.id.announcement);
            if (announcement == null) {
                break missingId;
            }
            // This line runs only when all six lookups succeeded; the root must be a
            // ConstraintLayout for the cast to hold.
            return new DialogLeadYouJoinFamilyBinding((ConstraintLayout) rootView, action, avatar, close, name, peopleNum, announcement);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
