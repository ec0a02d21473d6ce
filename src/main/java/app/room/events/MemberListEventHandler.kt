/*
 * Relays each RoomShareMemberListEvent from the EventBus to a RoomMemberListView on the main
 * thread, where the view's inherited handleEvent takes it.
 */
package app.room.events

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomShareMemberListEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberListEventHandler(val memberListView: RoomMemberListView) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(memberListEvent: RoomShareMemberListEvent) {
        memberListView.handleEvent(memberListEvent)
    }
}
