/*
 * Shows one switch whose initial state comes from the cached user base setting, and posts a
 * settings update every time the user flips it. Each update request sends the new switch value and
 * the cached avMatchPush value under the shared requestTag, and its response arrives as a
 * UserSettingEvent.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra

class SettingPrizeActivity : ToolbarActivity() {
    private val requestTag = Object()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_prize_activity)
        initToolbar()
        title = getString(R.string.setting_prize_title)
        val prizeSwitch = UserExtra.getInstance().baseSetting.cupidAndSollatixSwitch
        // The checked state is set before the listener is attached on the next line, so loading
        // the stored value does not fire an update request.
        findViewById<SwitchCompat>(R.id.prize_switch).isChecked = prizeSwitch
        findViewById<SwitchCompat>(R.id.prize_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            updateSwitchSetting(buttonView, isChecked)
        }
    }

    private fun updateSwitchSetting(buttonView: CompoundButton, isChecked: Boolean) {
        // Each flip is recorded by ClickTracker before the request is built.
        ClickTracker.track(buttonView)
        val userExtra = UserExtra.getInstance()
        val avMatchPush = userExtra.baseSetting.avMatchPush
        JsonEventRequest(requestTag, UserSettingEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.UPDATE_USER_SETTING)
            requestData.addQueryData("cupidAndSollatixSwitch", isChecked)
            // avMatchPush is sent back unchanged from the cached setting, so both fields travel
            // together even though only the prize switch changed.
            requestData.addQueryData("avMatchPush", avMatchPush)
            enqueue()
        }
    }
}
