/*
 * Inflates the goddess week rule layout and exposes only its root FrameLayout; no child views are
 * bound, so nothing can be reported missing.
 */
package app.main.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class ActivityGoddessWeekRuleBinding implements ViewBinding {
    public final FrameLayout rootView;

    public ActivityGoddessWeekRuleBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityGoddessWeekRuleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent only when attachToParent is true; the public overload passes
     * null and false, so its result stays detached.
     */
    private static ActivityGoddessWeekRuleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_goddess_week_rule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static ActivityGoddessWeekRuleBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ActivityGoddessWeekRuleBinding((FrameLayout) rootView);
    }
}
