/*
 * Subscribes to NewUserMissionAnimaEvent on the main thread, but the handler body is empty, so
 * delivered events have no effect.
 */
package app.conversation.cupid

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.newuser.NewUserMissionAnimaEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserMissionEventHandler : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserMissionAnimaEvent) {

    }
}
