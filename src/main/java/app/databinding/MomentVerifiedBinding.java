/*
 * Pairs a root view with one child view located by ID. bind does the lookup and either builds the
 * binding or throws when the child is absent. The child is kept as a plain View, so no cast or
 * type check happens on it.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class MomentVerifiedBinding implements ViewBinding {
    public final View rootView;
    public final View verifiedView;

    public MomentVerifiedBinding(View rootView, View verifiedView) {
        this.rootView = rootView;
        this.verifiedView = verifiedView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MomentVerifiedBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "verifiedView";
            View verifiedView = rootView.findViewById(R.id.verified_view);
            if (verifiedView == null) {
                break missingId;
            }
            return new MomentVerifiedBinding(rootView, verifiedView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
