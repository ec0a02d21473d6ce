/*
 * Inflates dialog_female_sys_high_prize without a parent and binds its one SVGAImageView, anim2,
 * under a FrameLayout root. The labeled block lets a failed lookup skip the constructor and reach
 * the throw that names anim2.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.weldeto.haitangjiaoyou.R;

public final class DialogFemaleSysHighPrizeBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final SVGAImageView anim2;

    public DialogFemaleSysHighPrizeBinding(FrameLayout rootView, SVGAImageView anim2) {
        this.rootView = rootView;
        this.anim2 = anim2;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogFemaleSysHighPrizeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    private static DialogFemaleSysHighPrizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets a non-null parent supply LayoutParams;
        // attaching, when requested, is done by addView below.
        View root = inflater.inflate(R.layout.dialog_female_sys_high_prize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogFemaleSysHighPrizeBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "anim2";
            SVGAImageView anim2 = rootView.findViewById(R.id.anim2);
            if (anim2 == null) {
                break missingId;
            }
            // Reached only when anim2 was found, so the binding never holds a null view; a root
            // that is not a FrameLayout throws ClassCastException here.
            return new DialogFemaleSysHighPrizeBinding((FrameLayout) rootView, anim2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
