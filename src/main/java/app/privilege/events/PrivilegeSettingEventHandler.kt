/*
 * Copies privilege settings from two event types into the shared UserExtra instance and saves
 * them. Only the sync event also makes the activity reload its switch states.
 */
package app.privilege.events

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.privilege.PrivilegeSettingEvent
import com.obvovik.lanling.event.privilege.PrivilegeSettingSyncEvent
import com.obvovik.lanling.feature.privilege.PrivilegeSettingActivity
import com.obvovik.lanling.feature.user.model.UserExtra

class PrivilegeSettingEventHandler(private val activity: PrivilegeSettingActivity) : SimpleEventHandler() {


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: PrivilegeSettingSyncEvent) {
        val userExtra = UserExtra.getInstance()

        userExtra.hideDistance = event.hideDistance
        // The event's hideVisit value is stored as hideFootprint.
        userExtra.hideFootprint = event.hideVisit
        userExtra.saveUserExtra()
        // The reload runs after the save, so the switches are read back from the updated values.
        PrivilegeSettingActivity.reloadSwitchStates(activity)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: PrivilegeSettingEvent) {
        val userExtra = UserExtra.getInstance()

        userExtra.hideDistance = event.hideDistance
        userExtra.hideFootprint = event.hideVisit
        // For this event the activity's switches are not reloaded.
        userExtra.saveUserExtra()
    }
}
