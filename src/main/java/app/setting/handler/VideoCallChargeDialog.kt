/*
 * Listens to a confirmation dialog about a charge switch. The secondary button sends the chosen
 * enable value to the server. For a video call charge, the primary button turns the video call
 * switch back on locally without sending any request.
 */
package app.setting.handler

import androidx.appcompat.widget.SwitchCompat
import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.setting.activity.SettingVideoCallActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class VideoCallChargeDialog(
        val chargeType: ChargeTypeEnum,
        val activity: SettingVideoCallActivity,
        val enable: Boolean
) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {
        // Tagged with the activity's request tag. The reply arrives as a SetChargeSwitchEvent,
        // which VideoCallSettingEventHandler applies to the switch.
        JsonEventRequest(activity.requestTag, SetChargeSwitchEvent::class.java)
                .apply{
                    requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                    requestData.addQueryData("chargeType", chargeType.type)
                    requestData.addQueryData("enable", enable)
                }
                .enqueue()
    }

    override fun onPrimaryClick() {
        when(chargeType) {
            ChargeTypeEnum.VIDEO_CALL -> {
                activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = true
            }
            else -> {
            }
        }
    }
}
