/*
 * Passes hang-up list events from the event bus to the list controller on the main thread. It does
 * this only when the event belongs to this list's request tag.
 */
package app.family.list

import app.family.model.FamilyLantaRenItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLantaRenHangupHandler(
    val listData: ListData<FamilyLantaRenItem, Any?>,
    val controller: FamilyLantaRenHangupListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupListEvent) {
        if (event.isTheSameRequest(listData.requestTag)) {
            controller.handleListEvent(event)
        }
    }
}
