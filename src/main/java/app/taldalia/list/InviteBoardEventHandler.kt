/*
 * Relays each InviteBoardListEvent, on the main thread, to the wrapped InviteBoardList, whose
 * inherited handleListEvent processes it.
 */
package app.taldalia.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.taldalia.board.InviteBoardListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteBoardEventHandler(val inviteBoardList: InviteBoardList): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteBoardListEvent) {
        inviteBoardList.handleListEvent(event)
    }
}
