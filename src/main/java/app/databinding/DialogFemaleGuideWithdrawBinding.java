/*
 * Inflates dialog_female_guide_withdraw with no parent and binds its single ImageView, ppt, under
 * a FrameLayout root. bind throws a NullPointerException naming ppt when R.id.ppt is not in the
 * inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class DialogFemaleGuideWithdrawBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView ppt;

    public DialogFemaleGuideWithdrawBinding(FrameLayout rootView, ImageView ppt) {
        this.rootView = rootView;
        this.ppt = ppt;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout_width and layout_height are not turned into
     * LayoutParams until the root is added to a container.
     */
    public static DialogFemaleGuideWithdrawBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static DialogFemaleGuideWithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_female_guide_withdraw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogFemaleGuideWithdrawBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "ppt";
            ImageView ppt = rootView.findViewById(R.id.ppt);
            if (ppt == null) {
                break missingId;
            }
            // The cast requires a FrameLayout root; any other root throws ClassCastException.
            return new DialogFemaleGuideWithdrawBinding((FrameLayout) rootView, ppt);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
