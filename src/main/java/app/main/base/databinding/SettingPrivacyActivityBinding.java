/*
 * Inflates the privacy settings layout and wraps its root LinearLayout; no child views are bound,
 * so bind has nothing to report as missing.
 */
package app.main.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class SettingPrivacyActivityBinding implements ViewBinding {
    public final LinearLayout rootView;

    public SettingPrivacyActivityBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SettingPrivacyActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation itself never attaches; the root is added to parent only when attachToParent is
     * true, and then parent must be non-null.
     */
    private static SettingPrivacyActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_privacy_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static SettingPrivacyActivityBinding bind(View rootView) {
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new SettingPrivacyActivityBinding((LinearLayout) rootView);
    }
}
