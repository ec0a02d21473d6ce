/*
 * Receives guard events on the main thread and applies them to the guard list. Load events go
 * straight to the controller. A give-up event removes the first row whose user equals the event's
 * user and tells the adapter which position went away.
 */
package app.guard.list

import app.guard.item.GuardItemBase
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.guard.GiveUpGuardEvent
import com.obvovik.lanling.event.guard.GuardListEvent
import com.obvovik.lanling.feature.guard.data.GuardListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuardListEventHandler(
        private val controller: GuardListController,
        private val listData: GuardListData,
        private val adapter: MultiTypeAdapter<GuardItemBase>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: GuardListEvent) {
        controller.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveUpGuardEvent) {
        // Nothing is removed until the list data reports that it has loaded.
        if (!listData.isLoaded) {
            return
        }

        val items = listData.items

        var index = 0
        val it = items.iterator()
        while (it.hasNext()) {
            val base = it.next()
            if (base.user == event.user) {
                // The method returns right after removeAt, so the iterator is never advanced past
                // the change, and index equals the adapter position being notified.
                items.removeAt(index)
                adapter.notifyItemRemoved(index)
                return
            }

            index++
        }
    }
}
