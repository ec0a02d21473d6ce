/*
 * Dismisses the owning invited-call dialog on the main thread each time a
 * VideoCallInvitedResultEvent reaches this subscriber.
 */
package app.videocall.profit

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.videocall.VideoCallInvitedResultEvent
import org.greenrobot.eventbus.ThreadMode

class InvitedResultEventHandler(val owner: VideoCallInvitedDialogFragment) : SimpleEventHandler() {

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInvitedResultEvent) {
        owner.dismiss()
    }

}
