/*
 * Hands each InviteListEvent, on the main thread, to the wrapped InviteList, whose inherited
 * handleListEvent processes it.
 */
package app.taldalia.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.taldalia.list.InviteListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteListEventHandler(val inviteList: InviteList) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteListEvent) {
        inviteList.handleListEvent(event)
    }
}
