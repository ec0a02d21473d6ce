/*
 * Keeps the activity adapter's selected index in step with the shown page; a null adapter is
 * skipped.
 */
package app.register.ui

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.register.activity.RegisterActivity

class RegisterViewPagerListener(val activity: RegisterActivity) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        activity.adapter?.setSelectedIndex(position)
    }
}
