/*
 * Binds the copy-wechat dialog layout. inflate builds it, adds it to a parent when asked, and
 * passes it to bind, which resolves four required views and throws if any is absent.
 * tvWechatAccount is also handed out through a second getter.
 */
package com.obvovik.lanling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.R;

public final class DialogCopyWechatBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout flParent;
    public final FrameLayout flRoot;
    public final TextView tvCopyWechat;
    public final TextView tvWechatAccount;

    /** The account line, as the wechat result handler names it. */
    public TextView getSubtitleText() {
        return tvWechatAccount;
    }

    public DialogCopyWechatBinding(FrameLayout rootView, FrameLayout flParent, FrameLayout flRoot, TextView tvCopyWechat, TextView tvWechatAccount) {
        this.rootView = rootView;
        this.flParent = flParent;
        this.flRoot = flRoot;
        this.tvCopyWechat = tvCopyWechat;
        this.tvWechatAccount = tvWechatAccount;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogCopyWechatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout_ attributes are read against it, while
        // attaching is done by hand below; with attachToParent true, a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.dialog_copy_wechat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogCopyWechatBinding bind(View rootView) {
        // Set to a field name before each lookup, so after a break it still holds the name of the
        // view that was not found.
        String missingId;
        missingId: {
            missingId = "flParent";
            FrameLayout flParent = rootView.findViewById(R.id.fl_parent);
            if (flParent == null) {
                break missingId;
            }
            missingId = "flRoot";
            FrameLayout flRoot = rootView.findViewById(R.id.flRoot);
            if (flRoot == null) {
                break missingId;
            }
            missingId = "tvCopyWechat";
            TextView tvCopyWechat = rootView.findViewById(R.id.tv_copy_wechat);
            if (tvCopyWechat == null) {
                break missingId;
            }
            missingId = "tvWechatAccount";
            TextView tvWechatAccount = rootView.findViewById(R.id.tv_wechat_account);
            if (tvWechatAccount == null) {
                break missingId;
            }
            return new DialogCopyWechatBinding((FrameLayout) rootView, flParent, flRoot, tvCopyWechat, tvWechatAccount);
        }
        // Reached only through a break. A missing tv_copy_wechat, for instance, gives a message
        // ending in tvCopyWechat, and the views after it are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
