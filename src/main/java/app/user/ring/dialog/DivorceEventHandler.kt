/*
 * Closes the owning ChangeRingDialog on the main thread when a UserDismissRelation event carries
 * that dialog's requestTag; events from other requests are ignored.
 */
package app.user.ring.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserDismissRelation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class DivorceEventHandler(private val dialog: ChangeRingDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserDismissRelation) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) return
        dialog.dismiss()
    }
}
