/*
 * Shows one switch for the user's chat content setting, initialised from UserExtra. Each toggle
 * stores the new value in UserExtra right away and sends it to the server as a UserSettingEvent
 * request.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra

class SettingChatWordsActivity : ToolbarActivity() {

    companion object {

        /**
         * Sets the local value before the request is queued, so UserExtra follows the switch
         * whatever the response. The activity's lock fills both object arguments of
         * createWithAction, and the new state goes out as the chatContentSwitch query parameter.
         */
        private fun onChatContentSwitchChanged(
            activity: SettingChatWordsActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            ClickTracker.track(compoundButton)
            val lock = activity.lock
            UserExtra.getInstance().chatContentSwitch = isChecked
            EventRequestFactory.createWithAction(
                lock,
                "requestTag",
                "chatContentSwitch",
                "actionKey",
                lock,
                UserSettingEvent::class.java
            )
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.CHAT_CONTENT_SWITCH_URL)
                        addQueryData("chatContentSwitch", isChecked)
                    }
                }
                .enqueue()
        }
    }

    /**
     * One object per activity instance, handed to each request this activity creates.
     */
    private val lock: Any = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_chat_words_activity)
        initToolbar()
        title = getString(R.string.setting_chat_words_title)

        // The stored value is applied before the listener is attached, so setting it here sends no
        // request.
        findViewById<SwitchCompat>(R.id.chat_words_switch).isChecked =
            UserExtra.getInstance().chatContentSwitch

        // 点击事件
        findViewById<SwitchCompat>(R.id.chat_words_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
            onChatContentSwitchChanged(this, compoundButton, isChecked)
        }
    }
}
