/*
 * Forwards prestige list events from the event bus on the main thread to the prestige controller.
 * It returns early for events whose request tag belongs to another list.
 */
package app.family.list

import app.family.model.PrestigeItem as FamilyPrestigeItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeListEvent
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyPrestigeListHandler(
    val listData: ListData<FamilyPrestigeItem, Any?>,
    private val controller: FamilyPrestigeListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyPrestigeListEvent) {
        if (event.isNotFromThisRequestTag(listData.requestTag)) return
        controller.handleListEvent(event)
    }
}
