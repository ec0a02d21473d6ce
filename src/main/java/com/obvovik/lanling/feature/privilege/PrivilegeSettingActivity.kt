/*
 * Shows the VIP privilege screen with two switches, one for hiding distance and one for hiding
 * footprint, and keeps them in step with the stored user settings in UserExtra. On create it fills
 * both switches from UserExtra, attaches their listeners only after that, binds the event handler
 * and sends a sync request. Each toggle goes through a companion method that records the click and
 * posts both flags together to the set-privilege URL. reloadSwitchStates lets outside callers read
 * UserExtra into the switches again.
 */
package com.obvovik.lanling.feature.privilege

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Switch
import app.privilege.events.PrivilegeSettingEventHandler
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.privilege.PrivilegeSettingEvent
import com.obvovik.lanling.event.privilege.PrivilegeSettingSyncEvent
import com.obvovik.lanling.feature.user.model.UserExtra

class PrivilegeSettingActivity : ToolbarActivity() {

    /**
     * Shared object passed as both tag and holder to every request this screen builds, including
     * the ones from the companion methods.
     */
    val requestTagHolder = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_privilege_settting)
        initToolbar()
        setTitle(com.weldeto.haitangjiaoyou.R.string.vip_privilege)
        // The switches are filled before their listeners are set, so this initial state does not
        // send a set-privilege request.
        syncSwitchStates()

        findViewById<Switch>(R.id.hide_distance_choice).setOnCheckedChangeListener { buttonView, isChecked ->
            onHideDistanceChanged(this, buttonView, isChecked)
        }
        findViewById<Switch>(R.id.hide_footprint_choice).setOnCheckedChangeListener { compoundButton, isChecked ->
            onHideFootprintChanged(this, compoundButton, isChecked)
        }

        AppEventBus.bindContainerAndHandler(this, PrivilegeSettingEventHandler(this))

        // The sync request is typed with PrivilegeSettingSyncEvent and is sent only after the
        // handler is bound on the line above.
        EventRequestFactory
            .create(requestTagHolder, "requestTag", requestTagHolder, PrivilegeSettingSyncEvent::class.java)
            .apply {
                requestData.setRequestUrl(ApiUrls.SYNC_PRIVILEGE_URL)
                enqueue()
            }
    }

    fun syncSwitchStates() {
        findViewById<Switch>(R.id.hide_distance_choice).isChecked = UserExtra.getInstance().hideDistance
        findViewById<Switch>(R.id.hide_footprint_choice).isChecked = UserExtra.getInstance().hideFootprint
    }

    companion object {
        // Sends both privilege flags; the unchanged one is taken from the stored user settings.
        @JvmStatic
        fun onHideDistanceChanged(
            target: PrivilegeSettingActivity,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            ClickTracker.recordClick(buttonView)
            EventRequestFactory
                .create(target.requestTagHolder, "requestTag", target.requestTagHolder, PrivilegeSettingEvent::class.java)
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.SET_PRIVILEGE_URL)
                        // Flags are sent as the strings yes and no. For example, turning distance
                        // on while the stored footprint flag is false posts hideDistance=yes and
                        // hideVisit=no.
                        addPostData("hideDistance", if (isChecked) "yes" else "no")
                        addPostData("hideVisit", if (UserExtra.getInstance().hideFootprint) "yes" else "no")
                    }
                    enqueue()
                }
        }

        @JvmStatic
        fun onHideFootprintChanged(
            target: PrivilegeSettingActivity,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            ClickTracker.recordClick(buttonView)
            EventRequestFactory
                .create(target.requestTagHolder, "requestTag", target.requestTagHolder, PrivilegeSettingEvent::class.java)
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.SET_PRIVILEGE_URL)
                        addPostData("hideDistance", if (UserExtra.getInstance().hideDistance) "yes" else "no")
                        // The footprint switch is posted under the key hideVisit, not
                        // hideFootprint.
                        addPostData("hideVisit", if (isChecked) "yes" else "no")
                    }
                    enqueue()
                }
        }

        @JvmStatic
        fun reloadSwitchStates(target: PrivilegeSettingActivity) {
            target.syncSwitchStates()
        }
    }
}
