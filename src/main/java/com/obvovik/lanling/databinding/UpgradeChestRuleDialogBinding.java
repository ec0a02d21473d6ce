package com.obvovik.lanling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.R;

public final class UpgradeChestRuleDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgClose;

    public UpgradeChestRuleDialogBinding(ConstraintLayout rootView, ImageView imgClose) {
        this.rootView = rootView;
        this.imgClose = imgClose;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UpgradeChestRuleDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static UpgradeChestRuleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.upgrade_chest_rule_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static UpgradeChestRuleDialogBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "imgClose";
            ImageView imgClose = rootView.findViewById(R.id.imgClose);
            if (imgClose == null) {
                break missingId;
            }
            return new UpgradeChestRuleDialogBinding((ConstraintLayout) rootView, imgClose);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
