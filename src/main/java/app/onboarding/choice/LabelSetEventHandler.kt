package app.onboarding.choice

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.UserSetLabelEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Moves the label dialog on once a label is saved: purpose, then area, then way, then it closes.
 */
class LabelSetEventHandler(private val dialog: UserLabelChoiceDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSetLabelEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag) || event.isFailed) return
        when (dialog.labelType) {
            "purpose" -> dialog.labelType = "area"
            "area" -> dialog.labelType = "way"
            else -> {
                dialog.dismissDialog()
                return
            }
        }
        dialog.updateView()
    }
}
