/*
 * Holds a rules dialog's views: a close image and a BridgeWebView inside a FrameLayout, under a
 * ConstraintLayout root. The constructor only stores views already found; nothing here inflates a
 * layout or looks anything up.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.smallbuer.jsbridge.core.BridgeWebView;

public final class WeddingCharmBoardRuleDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout flWeb;
    public final ImageView imgClose;
    public final BridgeWebView webView;

    public WeddingCharmBoardRuleDialogBinding(ConstraintLayout rootView, FrameLayout flWeb, ImageView imgClose, BridgeWebView webView) {
        this.rootView = rootView;
        this.flWeb = flWeb;
        this.imgClose = imgClose;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
