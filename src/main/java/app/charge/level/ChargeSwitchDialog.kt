/*
 * Dialog listener for switching a call charge type on or off. The secondary button sends the
 * switch request, with chargeType and enable as query data. That request is tagged with the
 * activity's requestTag. The primary button sets the matching switch back to checked.
 */
package app.charge.level

import androidx.appcompat.widget.SwitchCompat
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import e.i0.app.config.ApiUrls

class ChargeSwitchDialog(val chargeType: ChargeTypeEnum, val activity: ChargeLevelActivity, val enable: Boolean) :
    LanLingNormalDialog.DialogListenerAdapter() {

    /**
     * The reply arrives as a SetChargeSwitchEvent carrying the activity's tag, so handlers that
     * filter by requestTag accept it.
     */
    override fun onSecondaryClick() {
        val requestTag = activity.requestTag
        val request = JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH_URL)
        requestData.addQueryData("chargeType", chargeType.type)
        requestData.addQueryData("enable", enable)
        request.enqueue()
    }

    /**
     * The switch is set to checked whatever enable was. Only video and voice calls have a switch
     * here; any other type leaves the screen unchanged.
     */
    override fun onPrimaryClick() {
        when (chargeType) {
            ChargeTypeEnum.VIDEO_CALL ->
                activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = true
            ChargeTypeEnum.VOICE_CALL ->
                activity.findViewById<SwitchCompat>(R.id.voice_call_switch).isChecked = true
            else -> {

            }
        }
    }
}
