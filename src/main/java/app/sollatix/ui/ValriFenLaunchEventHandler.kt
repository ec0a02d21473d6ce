package app.sollatix.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.ValriFenSingleRecommendEvent
import com.obvovik.lanling.feature.accost.fragment.ValriFenLaunchDialog
import com.obvovik.lanling.router.Router
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives the user recommended for a video greeting: the video call to that user starts and the
 * launch dialog closes.
 */
class ValriFenLaunchEventHandler(private val dialog: ValriFenLaunchDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ValriFenSingleRecommendEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag) || event.isFailed) return
        Router.getInstance().startVideoCallWithState(
            dialog.activity, event.callParams, "quick_sollatix", true, logFrom = "call", scene = event.callParams.scenario
        )
        dialog.dismissDialog()
    }
}
