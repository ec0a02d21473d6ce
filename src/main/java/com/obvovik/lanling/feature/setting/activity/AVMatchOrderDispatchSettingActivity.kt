/*
 * Shows one switch for the AV match order dispatch setting, starting from the cached base setting
 * in UserExtra. Every toggle builds a request to ApiUrls.avMatchOrderDispatchSetting that carries
 * both the new value and the current cupidAndSollatixSwitch value. The request is tagged with this
 * activity's requestTag and given UserSettingEvent as its event class.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra

class AVMatchOrderDispatchSettingActivity: ToolbarActivity() {
    /**
     * One object per activity instance; it is passed as the tag for every request this screen
     * creates.
     */
    private val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(com.weldeto.haitangjiaoyou.R.layout.activity_av_match_order_dispatch_setting)
        initToolbar()
        setTitle(CommonUtils.getStringRes(com.weldeto.haitangjiaoyou.R.string.av_match_order_dispatch_title))

        val avMatchOrderDispatchSwitchButton = findViewById<SwitchCompat>(R.id.switcher)
        // This is set before the listener below is attached, so the initial state sends no
        // request.
        avMatchOrderDispatchSwitchButton.isChecked = UserExtra.getInstance().baseSetting.avMatchOrderDispatch

        avMatchOrderDispatchSwitchButton?.setOnCheckedChangeListener { buttonView, isChecked ->
            ClickTracker.trackClick(buttonView)
            // Read again on each toggle, so the latest cached value of the other flag goes out
            // with the new switch state.
            val cupidAndSollatixSwitch = UserExtra.getInstance().baseSetting.cupidAndSollatixSwitch
            val request = EventRequestFactory.newRequest(requestTag, "requestTag", requestTag, UserSettingEvent::class.java)
            request.requestData.apply {
                setRequestUrl(ApiUrls.avMatchOrderDispatchSetting)
                addQueryData("cupidAndSollatixSwitch", cupidAndSollatixSwitch)
                // The new switch state is sent under the key avMatchPush.
                addQueryData("avMatchPush", isChecked)
            }
            request.enqueue()
        }
    }
}
