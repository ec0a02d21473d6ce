/*
 * Receives EventBus events on the main thread for the main family list. List events go to
 * FamilyListPage.handleListEvent. A dismiss event removes the dismissed family from the adapter's
 * list.
 */
package app.family.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.MainFamilyListEvent

import app.family.model.FamilyItemData

import app.list.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyEventHandler(
    val listPage: FamilyListPage,
    val adapter: MultiTypeAdapter<FamilyItemData>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFamilyListEvent) {
        listPage.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyDismissEvent) {
        // Only the first family with a matching id is removed, and nothing changes when no family
        // matches.
        val index = adapter.list.indexOfFirst { it.family.id == event.familyId }
        if (index != -1) {
            // The entry is removed from the list before adapter.notifyItemRemoved is called with the same index.
            adapter.list.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }
}
