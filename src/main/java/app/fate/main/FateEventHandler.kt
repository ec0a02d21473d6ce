/*
 * Reacts on the main thread to bus events for the fate list. Preference updates and preference
 * resets both reload the list through the fragment's list helper and clear its record of logged
 * scroll positions. A user-list result shows or hides the reset-empty panel, and clicking that
 * panel sends a reset-preference request tagged with the fragment's requestTag.
 */
package app.fate.main

import android.view.View
import android.widget.LinearLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.fate.MainFateUserListEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import e.i0.app.config.ApiUrls
import com.bytedance.applog.tracker.Tracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FateEventHandler(private val fragment: MainFateFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(updateEvent: MainFatePreferenceUpdateEvent) {
        fragment.listController.refresh()
        // Clearing visibleIds lets FateListScrollListener log each fifth position again for the
        // reloaded list.
        fragment.visibleIds.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetProfileEvent) {
        // Both branches just return, so a profile update has no effect on this screen.
        if (event.isFailed) {
            return
        } else {
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFateUserListEvent) {
        if (event.isFailed) {
            return
        }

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
        fragment.listController.refresh()
        fragment.visibleIds.clear()
    }

    companion object {
        fun onResetClick(fragment: MainFateFragment, view: View) {
            Tracker.onClick(view)
            val event = JsonEventRequest(fragment.requestTag, ResetPreferenceEvent::class.java)
            event.requestData.requestUrl = ApiUrls.RESET_PREFERENCE_URL
            event.enqueue()
        }
    }
}
