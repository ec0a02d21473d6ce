/*
 * Dismisses the cupid visualization dialog when a new-user mission animation event reports
 * failure. Events that do not fail leave the dialog open.
 */
package app.conversation.cupid

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.newuser.NewUserMissionAnimaEvent
import com.obvovik.lanling.feature.conversation.CupidVisualizationDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserMissionHandler(val dialog: CupidVisualizationDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserMissionAnimaEvent) {
        if (event.isFailed) {
            dialog.dismiss()
        }
    }
}
