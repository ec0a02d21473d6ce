/*
 * ViewPager listener for the profile that keeps a tab selector in step with the current page and
 * pauses the activity's auto-scroll while the user drags.
 */
package app.user.profile

import androidx.viewpager.widget.ViewPager
import app.dialog.list.UserLabelDialog
import com.obvovik.lanling.feature.user.UserActivity

class ProfilePageChangeListener(
    val activity : UserActivity,
    val tabLayout : UserLabelDialog
) : ViewPager.SimpleOnPageChangeListener() {

    init {
        // Constructing the listener registers it on the activity.
        activity.pageChangeListener = this
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Auto-scroll is off only while dragging; both idle and settling turn it back on.
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> activity.autoScrollEnabled = true
            ViewPager.SCROLL_STATE_DRAGGING -> activity.autoScrollEnabled = false
            ViewPager.SCROLL_STATE_SETTLING -> activity.autoScrollEnabled = true
        }
    }

    override fun onPageSelected(position: Int) {
        tabLayout.selectPage(position)
    }

}
