/*
 * Receives the share-info response on the main thread and passes its content to the dialog that
 * registered this handler.
 */
package invite.share

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.taldalia.InviteShareInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteShareEventHandler(
    val dialog: InviteShareDialog
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteShareInfoEvent) {
        dialog.setShareContent(event.content)
    }
}
