/*
 * Forwards each NewUserMissionEvent, on the main thread, to
 * MissionListBottomDialog.updateMissionData for the dialog given at construction.
 */
package app.newuser.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.newuser.NewUserMissionEvent
import com.obvovik.lanling.feature.newuser.MissionListBottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserMissionEventHandler(val dialog: MissionListBottomDialog) : SimpleEventHandler() {


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewUserMissionEvent) {
        MissionListBottomDialog.updateMissionData(dialog, event)
    }
}
