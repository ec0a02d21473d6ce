/*
 * Binds the chest rule dialog layout, a close image and a web view, and fails fast with a named
 * error if either is missing. The only public entry inflates without a parent and returns the root
 * detached.
 */
package com.obvovik.lanling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.R;

public final class FamilyChestRuleDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgClose;
    public final WebView web;

    public FamilyChestRuleDialogBinding(ConstraintLayout rootView, ImageView imgClose, WebView web) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.web = web;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FamilyChestRuleDialogBinding inflate(LayoutInflater inflater) {
        // Passing null and false means the attach branch below is never taken, so the caller must
        // add getRoot() to a window or parent itself.
        return inflate(inflater, null, false);
    }

    private static FamilyChestRuleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.family_chest_rule_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static FamilyChestRuleDialogBinding bind(View rootView) {
        String missingId;
        // Checks run imgClose first, then web; missingId names the first one not found, and the
        // root is cast to ConstraintLayout only after both are present.
        missingId: {
            missingId = "imgClose";
            ImageView imgClose = rootView.findViewById(R.id.imgClose);
            if (imgClose == null) {
                break missingId;
            }
            missingId = "web";
            WebView web = rootView.findViewById(R.id.web);
            if (web == null) {
                break missingId;
            }
            return new FamilyChestRuleDialogBinding((ConstraintLayout) rootView, imgClose, web);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
