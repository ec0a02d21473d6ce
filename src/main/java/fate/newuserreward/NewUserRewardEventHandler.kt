package fate.newuserreward

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.user.ReceiveNewUserReward
import com.obvovik.lanling.event.user.RefreshNewUserRewardEvent
import com.obvovik.lanling.feature.fate.dialog.NewUserRewardDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives the claim of a new-user reward task: the fate page reloads the reward and the dialog
 * closes. A failed claim leaves the dialog open.
 */
class NewUserRewardEventHandler(private val dialog: NewUserRewardDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveNewUserReward) {
        if (event.isNotFromThisRequestTag(dialog.requestTag) || event.isFailed) return
        RefreshNewUserRewardEvent().post()
        dialog.dismissDialog()
    }
}
