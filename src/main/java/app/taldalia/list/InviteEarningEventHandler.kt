/*
 * Passes every InviteEarningListEvent, on the main thread, to the wrapped InviteEarningList, whose
 * inherited handleListEvent processes the event.
 */
package app.taldalia.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.taldalia.earning.InviteEarningListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteEarningEventHandler(val inviteEarningList: InviteEarningList) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteEarningListEvent) {
        inviteEarningList.handleListEvent(event)
    }
}
