/*
 * Registers a main-thread subscriber for RoomUserPanelEvent; its handler body takes no action on
 * the event.
 */
package app.family.chest

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomUserPanelEventHandler() : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: RoomUserPanelEvent) {
    }

}
