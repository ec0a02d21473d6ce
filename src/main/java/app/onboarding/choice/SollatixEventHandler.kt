/*
 * Turns a recommendation result into either showing the choice dialog's first pair or skipping the
 * step. On success it stores the user list on the dialog; with six or more users it renders the
 * current pair, and with fewer it reports the skip to the server and closes the dialog. The dialog
 * binds this handler when its view is ready, and both subscribers run on the main thread.
 */
package app.onboarding.choice

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.sollatix.ManRegisterSollatixRecommendEvent
import com.obvovik.lanling.event.sollatix.ValriFenBatchNewUserEvent
import e.i0.app.config.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives sollatix results for girlChoiceDialog and decides whether it can show its pairs.
 */
class SollatixEventHandler(private val girlChoiceDialog: UserSchoolgirlChoiceDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ManRegisterSollatixRecommendEvent) {
        // A failed result leaves users as it was, so the dialog stays open with its pair views
        // unfilled and clicks still do nothing.
        if (event.isFailed) {
            return
        }

        this.girlChoiceDialog.users = event.users
        // Six users fill three pairs at indices 0 to 5. A null list counts as zero, so it takes
        // the skip branch.
        if ((event.users?.size ?: 0) >= 6) {
            girlChoiceDialog.showCurrentPair()
        } else {
            // Too few recommended users to fill every pair
            val dismissRequest = JsonEventRequest(girlChoiceDialog.requestTag, NoReceiverJsonEvent::class.java)
            dismissRequest.requestData.setRequestUrl(ApiUrls.SKIP_REGISTER_SOLLATIX)
            dismissRequest.enqueue()

            girlChoiceDialog.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenBatchNewUserEvent) {
        if (event.isFailed) {
            return
        }
        // Only responses whose tag matches the dialog's own requestTag get past this check.
        if (event.isNotFromThisRequestTag(girlChoiceDialog.requestTag)) {
            return
        }
    }

}
