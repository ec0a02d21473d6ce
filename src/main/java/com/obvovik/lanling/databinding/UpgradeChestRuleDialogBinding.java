/*
 * Binds the upgrade rule dialog layout: a close image and five text views. The public inflate
 * always passes no parent and no attach. bind then resolves each view in a fixed order and throws
 * a NullPointerException naming the first one that is missing.
 */
package com.obvovik.lanling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.R;

public final class UpgradeChestRuleDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgClose;
    public final TextView upgradeTextTv;
    public final TextView speakCountTv;
    public final TextView messageCountTv;
    public final TextView prestigeTv;
    public final TextView tipTv;

    /**
     * Five TextView parameters sit in a row, so the order here must match bind's call, or text
     * lands in the wrong view.
     */
    public UpgradeChestRuleDialogBinding(ConstraintLayout rootView, ImageView imgClose, TextView upgradeTextTv, TextView speakCountTv, TextView messageCountTv, TextView prestigeTv, TextView tipTv) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.upgradeTextTv = upgradeTextTv;
        this.speakCountTv = speakCountTv;
        this.messageCountTv = messageCountTv;
        this.prestigeTv = prestigeTv;
        this.tipTv = tipTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static UpgradeChestRuleDialogBinding inflate(LayoutInflater inflater) {
        // The root comes back detached; the caller attaches it.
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
        // The order matters for the error: if both speak_count_tv and tip_tv are absent, the
        // checks stop at speak_count_tv and the message ends in speakCountTv.
        missingId: {
            missingId = "imgClose";
            ImageView imgClose = rootView.findViewById(R.id.imgClose);
            if (imgClose == null) {
                break missingId;
            }
            missingId = "upgradeTextTv";
            TextView upgradeTextTv = rootView.findViewById(R.id.upgrade_text_tv);
            if (upgradeTextTv == null) {
                break missingId;
            }
            missingId = "speakCountTv";
            TextView speakCountTv = rootView.findViewById(R.id.speak_count_tv);
            if (speakCountTv == null) {
                break missingId;
            }
            missingId = "messageCountTv";
            TextView messageCountTv = rootView.findViewById(R.id.message_count_tv);
            if (messageCountTv == null) {
                break missingId;
            }
            missingId = "prestigeTv";
            TextView prestigeTv = rootView.findViewById(R.id.prestige_tv);
            if (prestigeTv == null) {
                break missingId;
            }
            missingId = "tipTv";
            TextView tipTv = rootView.findViewById(R.id.tip_tv);
            if (tipTv == null) {
                break missingId;
            }
            // All six lookups succeeded. Only now is rootView cast, so a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view error.
            return new UpgradeChestRuleDialogBinding((ConstraintLayout) rootView, imgClose, upgradeTextTv, speakCountTv, messageCountTv, prestigeTv, tipTv);
        }
        // missingId here is always the name set just before the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
