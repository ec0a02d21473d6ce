/*
 * Moves the login view pager one page forward or back in response to two EventBus events, both
 * handled on the main thread. Each handler acts only when the page currently shown holds the
 * fragment type that the event belongs to. The pager is looked up by id on every call, so no
 * reference to it is kept between events.
 */
package app.login.event

import app.login.code.LoginCodeFragment
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent
import com.obvovik.lanling.event.login.LoginCodeClickBackEvent
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CellphonePagerEventHandler(private val activity: LoginCellphoneActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginCellphoneClickNextEvent) {
        // The activity's fragments list is indexed by the pager's current item, so this check
        // relies on that list having the same order as the pager pages. A next event that arrives
        // while another page is shown is ignored.
        if (activity.fragments[activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem] is LoginCellphoneFragment) {
            activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem = activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem + 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginCodeClickBackEvent) {
        // This mirrors the forward case: from a code page it steps back one page, for example from
        // item 1 to item 0.
        if (activity.fragments[activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem] is LoginCodeFragment) {
            activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem = activity.findViewById<ViewPagerCompat>(id.view_pager).currentItem - 1
        }
    }
}
