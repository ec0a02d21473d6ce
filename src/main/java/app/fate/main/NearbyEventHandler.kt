/*
 * Drives the nearby list from bus events on the main thread. Preference updates, successful
 * profile updates and preference resets all call MainFateNearbyFragment.resetPresenterState. A
 * nearby user-list result shows or hides the reset-empty panel. Address results that pass the tag
 * check against the fragment's lock are stored as the user's province, city and county region.
 */
package app.fate.main

import android.view.View
import android.widget.LinearLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.fate.MainFateNearbyUserListEvent
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.fate.MainFateNearbyFragment
import com.obvovik.lanling.feature.user.data.UserInfoData
import e.i0.app.config.ApiUrls
import com.bytedance.applog.tracker.Tracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearbyEventHandler(private val fragment: MainFateNearbyFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateEvent: MainFatePreferenceUpdateEvent) {
        MainFateNearbyFragment.resetPresenterState(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddressEvent) {
        // Returns early when the event's tag check against fragment.lock fails, so the region is
        // set only from replies that pass it.
        if (event.isNotFromThisRequestTag(fragment.lock)) {
            return
        }
        UserInfoData.setRegion(fragment.lock, event.province, event.city, event.county)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // A failed profile update leaves the presenter state untouched.
        if (event.isFailed) {
            return
        }
        MainFateNearbyFragment.resetPresenterState(fragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFateNearbyUserListEvent) {
        if (event.isFailed) {
            return
        }

        // The panel is looked up again for each use, and each !! throws if the fragment's view is
        // gone.
        if (event.filterListEmpty) {
            fragment.view?.findViewById<LinearLayout>(R.id.llResetEmpty)!!.visibility = View.VISIBLE
            fragment.view?.findViewById<LinearLayout>(R.id.llResetEmpty)!!.setOnClickListener {
                onResetClick(fragment, it)
            }

        } else {
            fragment.view?.findViewById<LinearLayout>(R.id.llResetEmpty)!!.visibility = View.GONE
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPreferenceEvent) {
        MainFateNearbyFragment.resetPresenterState(fragment)
    }

    companion object {
        fun onResetClick(fragment: MainFateNearbyFragment, view: View) {
            Tracker.onClick(view)
            // Tagged with fragment.lock, the same value the AddressEvent handler above checks
            // against.
            val event = JsonEventRequest(fragment.lock, ResetPreferenceEvent::class.java)
            event.requestData.requestUrl = ApiUrls.RESET_PREFERENCE_URL
            event.enqueue()
        }
    }
}
