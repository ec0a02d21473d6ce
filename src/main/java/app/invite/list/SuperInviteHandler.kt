/*
 * Subscribes to InviteIndexEvent on the main thread for a SuperInviteListFragment, but its handler
 * leaves both the event and the fragment untouched.
 */
package app.invite.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.invite.InviteIndexEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperInviteHandler(val fragment: SuperInviteListFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteIndexEvent) {
    }
}
