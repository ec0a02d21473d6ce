/*
 * Holds a ViewPagerCompat and a footer RelativeLayout under a RelativeLayout root; callers
 * construct it, and getRoot returns rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.obvovik.base.view.ViewPagerCompat;

public final class PagerTabsBinding implements ViewBinding {

    public final RelativeLayout rootLayout;

    public final ViewPagerCompat pager;
    /**
     * footerLayout has the same type as the root, so passing the two in swapped order compiles but
     * makes getRoot return the footer.
     */
    public final RelativeLayout footerLayout;

    public PagerTabsBinding(
            RelativeLayout rootLayout,
            ViewPagerCompat pager,
            RelativeLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.pager = pager;
        this.footerLayout = footerLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
