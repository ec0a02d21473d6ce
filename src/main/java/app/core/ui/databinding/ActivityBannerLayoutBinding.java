package app.core.ui.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the included banner block. The include gives the block's root its own id in the host
 * layout, so bind() takes that root as rootLayout.
 */
public final class ActivityBannerLayoutBinding implements ViewBinding {
    public final View rootView;
    public final View rootLayout;

    public ActivityBannerLayoutBinding(View rootView, View rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityBannerLayoutBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityBannerLayoutBinding(rootView, rootView);
    }
}
