/*
 * Filters hang-up list events by request tag like FamilyLantaRenHangupHandler does. It subscribes
 * with priority 2, so EventBus delivers a main-thread event to it before subscribers with the
 * default priority of 0.
 */
package app.family.list

import app.family.model.FamilyLantaRenItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLantaRenHangupPriorityHandler(private val listData: ListData<FamilyLantaRenItem, Any?>, private val controller: FamilyLantaRenHangupListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    fun onEvent(event: FamilyLantaRenHangupListEvent) {
        if (event.isTheSameRequest(listData.requestTag)) {
            controller.handleListEvent(event)
        }
    }
}
