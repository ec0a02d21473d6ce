/*
 * Manages the video-call charge switch. On creation it requests the current switch state as a
 * GetChargeSwitchEvent and binds a VideoCallSettingEventHandler to this activity through
 * AppEventBus. Turning the switch on sends a SetChargeSwitchEvent request at once and shows an
 * information dialog. Turning it off sends nothing here; instead it opens a confirm dialog, and
 * that dialog's VideoCallChargeDialog callback gets the charge type, this activity and the checked
 * state. All requests share requestTag.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import androidx.appcompat.widget.SwitchCompat
import app.util.CommonUtils
import app.util.CommonUtils.onClick
import app.base.dialog.ToolbarActivity
import app.setting.handler.VideoCallChargeDialog
import app.setting.handler.VideoCallSettingEventHandler
import e.i0.app.config.ApiUrls
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.charge.GetChargeSwitchEvent
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class SettingVideoCallActivity : ToolbarActivity() {
    /**
     * Shared tag for the get and set charge-switch requests made by this activity.
     */
    val requestTag = Object()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_video_call_activity)
        initToolbar()
        title = getString(R.string.main_mine_charge_video_switch_title)
        JsonEventRequest(requestTag, GetChargeSwitchEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.GET_CHARGE_SWITCH)
            enqueue()
        }
        val switch = findViewById<SwitchCompat>(R.id.video_call_switch)
        switch.onClick { view ->
            val checkable = view as? Checkable ?: return@onClick
            if (checkable.isChecked) {
                JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                    requestData.addQueryData("chargeType", ChargeTypeEnum.VIDEO_CALL.type)
                    // Inside this branch the value is always true, because the request is built
                    // only when the switch is checked.
                    requestData.addQueryData("enable", checkable.isChecked)
                    enqueue()
                }

                // The message is the content string formatted with goddessReceiveRateMin from the
                // remote activity config, which falls back to 30 if the key is missing. The result
                // is then URL-decoded before it is shown.
                LanLingNormalDialog.showByText(
                        supportFragmentManager,
                        CommonUtils.getStringRes(R.string.charge_level_video_switch_checked_dialog_title),
                        CommonUtils.urlDecode(CommonUtils.getStringRes(
                                R.string.charge_level_video_switch_checked_dialog_content,
                                RemoteConfigClient.instance.get().activityCommon.optInt("goddessReceiveRateMin", 30))),
                        "",
                        CommonUtils.getStringRes(R.string.action_known),
                        null,
                        Gravity.START)
            } else {
                // Unchecking sends no request at this point. The false state is passed on to the
                // confirm dialog's callback.
                showUncheckConfirmDialog(ChargeTypeEnum.VIDEO_CALL, checkable.isChecked)
            }
        }

        AppEventBus.bindContainerAndHandler(this, VideoCallSettingEventHandler(this))
    }

    private fun showUncheckConfirmDialog(chargeType: ChargeTypeEnum, checked: Boolean) {
        LanLingNormalDialog.showByResId(
                fragmentManager = supportFragmentManager,
                titleResId = R.string.charge_level_switch_unchecked_confirm_dialog_title,
                messageResId = if (chargeType == ChargeTypeEnum.VOICE_CALL) {
                    R.string.charge_level_switch_unchecked_confirm_dialog_audio_message
                } else {
                    R.string.charge_level_switch_unchecked_confirm_dialog_video_message
                },
                positiveResId = R.string.action_confirm,
                negativeResId = R.string.action_cancel,
                callback = VideoCallChargeDialog(chargeType, this, checked),
                gravity = Gravity.START)
    }
}
