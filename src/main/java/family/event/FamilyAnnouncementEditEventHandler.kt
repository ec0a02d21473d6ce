/*
 * Closes the announcement edit screen when its own edit request succeeds. The progress dialog is
 * dismissed for any matching reply, failed or not, so a failure leaves the user on the screen
 * without a spinner.
 */
package family.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.feature.family.activity.FamilyAnnouncementEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyAnnouncementEditEventHandler(private val activity: FamilyAnnouncementEditActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEditAnnouncementEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        activity.progressDialog?.dismiss()
        if (event.isFailed) return
        activity.finish()
    }
}
