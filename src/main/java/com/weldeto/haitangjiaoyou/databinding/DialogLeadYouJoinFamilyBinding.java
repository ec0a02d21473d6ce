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

    public DialogLeadYouJoinFamilyBinding(ConstraintLayout rootView, TextView action, SimpleDraweeView avatar, ImageView close) {
        this.rootView = rootView;
        this.action = action;
        this.avatar = avatar;
        this.close = close;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogLeadYouJoinFamilyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_lead_you_join_family, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogLeadYouJoinFamilyBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "action";
            TextView action = rootView.findViewById(R.id.action);
            if (action == null) {
                break missingId;
            }
            missingId = "avatar";
            SimpleDraweeView avatar = rootView.findViewById(R.id.avatar);
            if (avatar == null) {
                break missingId;
            }
            missingId = "close";
            ImageView close = rootView.findViewById(R.id.close);
            if (close == null) {
                break missingId;
            }
            return new DialogLeadYouJoinFamilyBinding((ConstraintLayout) rootView, action, avatar, close);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
