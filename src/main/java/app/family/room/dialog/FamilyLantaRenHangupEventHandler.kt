/*
 * Refreshes the hosting fragment's list on the main thread when a hangup result event reports
 * success; a failed result leaves the list as it is.
 */
package app.family.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.FamilyLantaRenHangupResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLantaRenHangupEventHandler(private val controller: FamilyLantaRenHangupFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupResultEvent) {
        if (event.result) {
            controller.listController?.refresh()
        }
    }
}
