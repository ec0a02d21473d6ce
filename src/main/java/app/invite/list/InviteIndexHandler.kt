package app.invite.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteIndexEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteIndexHandler(val fragment: InviteListFragment) : SimpleEventHandler() {
    /**
     * Delivered on the main thread; only the latest event is kept for the share button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteIndexEvent) {
        fragment.inviteEvent = event
    }
}
