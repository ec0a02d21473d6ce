/*
 * Shows privacy switches for guard, charm and generosity, and recommendation, plus an on-TV
 * switch. On creation it queues a request for the current settings, typed as
 * UsetPrivacySettingEvent. It also binds a PrivacySettingEventHandler for this activity on
 * AppEventBus. bindPrivacySwitches sets all four switches and only then attaches listeners, each
 * of which sends its own change straight to the server. The three privacy listeners share one
 * update endpoint and each sends a single value, while the on-TV switch posts to a separate
 * endpoint with its value inverted.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.main.base.databinding.SettingPrivacyActivityBinding
import app.setting.handler.PrivacySettingEventHandler
import e.i0.app.config.ApiUrls
import app.base.dialog.ToolbarActivity
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.lanling.event.ontv.OnTVSettingEvent
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra

class SettingPrivacyActivity : ToolbarActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call in
     * onCreateSafelyAfterAppFinishInit. The findViewById lookups in bindPrivacySwitches search
     * this same view tree.
     */
    private val viewBinding by lazy { SettingPrivacyActivityBinding.inflate(layoutInflater) }

    companion object {

        /**
         * Only hideGuardSwitch carries the switch state; the charm and recommend fields are passed
         * as null. Example: turning this switch on queues hideGuardSwitch=true,
         * hideGenerosityCharmSwitch=null and hideRecommendSwitch=null.
         */
        private fun onGuardSwitchChanged(
            activity: SettingPrivacyActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            ClickTracker.track(compoundButton)
            val lock = activity.lock
            val hideGuardSwitch: Boolean? = isChecked
            val hideGenerosityCharmSwitch: Boolean? = null
            val hideRecommendSwitch: Boolean? = null
            EventRequestFactory.create(
                lock,
                "requestTag",
                lock,
                NoReceiverJsonEvent::class.java
            )
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.UPDATE_PRIVACY_SETTING_URL)
                        addQueryData("hideGuardSwitch", hideGuardSwitch)
                        addQueryData("hideGenerosityCharmSwitch", hideGenerosityCharmSwitch)
                        addQueryData("hideRecommendSwitch", hideRecommendSwitch)
                    }
                }
                .enqueue()
        }

        /**
         * Same request shape as onGuardSwitchChanged, except that only hideGenerosityCharmSwitch
         * comes from isChecked and the guard and recommend fields are null.
         */
        private fun onCharmSwitchChanged(
            activity: SettingPrivacyActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            ClickTracker.track(compoundButton)
            val lock = activity.lock
            val hideGuardSwitch: Boolean? = null
            val hideGenerosityCharmSwitch: Boolean? = isChecked
            val hideRecommendSwitch: Boolean? = null
            EventRequestFactory.create(
                lock,
                "requestTag",
                lock,
                NoReceiverJsonEvent::class.java
            )
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.UPDATE_PRIVACY_SETTING_URL)

                        addQueryData("hideGuardSwitch", hideGuardSwitch)
                        addQueryData("hideGenerosityCharmSwitch", hideGenerosityCharmSwitch)
                        addQueryData("hideRecommendSwitch", hideRecommendSwitch)
                    }
                }
                .enqueue()
        }

        /**
         * Same request shape again, with only hideRecommendSwitch taken from isChecked and the
         * guard and charm fields null.
         */
        private fun onRecommendSwitchChanged(
            activity: SettingPrivacyActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            ClickTracker.track(compoundButton)
            val lock = activity.lock
            val hideGuardSwitch: Boolean? = null
            val hideGenerosityCharmSwitch: Boolean? = null
            val hideRecommendSwitch: Boolean? = isChecked
            EventRequestFactory.create(
                lock,
                "requestTag",
                lock,
                NoReceiverJsonEvent::class.java
            )
                .apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.UPDATE_PRIVACY_SETTING_URL)

                        addQueryData("hideGuardSwitch", hideGuardSwitch)
                        addQueryData("hideGenerosityCharmSwitch", hideGenerosityCharmSwitch)
                        addQueryData("hideRecommendSwitch", hideRecommendSwitch)
                    }
                }
                .enqueue()
        }

        /**
         * Checked means hidden from TV: isChecked=true posts showOnTV=false, and unchecked posts
         * showOnTV=true. This matches the negated showOnTV that bindPrivacySwitches uses to set
         * the switch. Unlike the other three handlers, it uses addPostData on ON_TV_SETTING_URL
         * and expects an OnTVSettingEvent.
         */
        private fun onOnTvSwitchChanged(
            activity: SettingPrivacyActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            ClickTracker.track(compoundButton)
            if (isChecked) {
                val lock = activity.lock

                EventRequestFactory.create(
                    lock,
                    "requestTag",
                    lock,
                    OnTVSettingEvent::class.java
                )
                    .apply {
                        requestData.apply {
                            setRequestUrl(ApiUrls.ON_TV_SETTING_URL)
                            addPostData("showOnTV", false)
                        }
                    }
                    .enqueue()
            } else {
                val lock = activity.lock

                EventRequestFactory.create(
                    lock,
                    "requestTag",
                    lock,
                    OnTVSettingEvent::class.java
                )
                    .apply {
                        requestData.apply {
                            setRequestUrl(ApiUrls.ON_TV_SETTING_URL)
                            addPostData("showOnTV", true)
                        }
                    }
                    .enqueue()
            }
        }

        /**
         * Sets the three privacy switches from the event and the on-TV switch from the negated
         * UserExtra baseSetting.showOnTV, and only then attaches listeners. Setting isChecked
         * while no listener exists fires nothing, so binding does not send the loaded values back
         * to the server. Example: showOnTV=true in UserExtra leaves on_tv_switch unchecked.
         */
        fun bindPrivacySwitches(
            activity: SettingPrivacyActivity,
            usetPrivacySettingEvent: UsetPrivacySettingEvent,
        ) {
            with(activity) {
                findViewById<SwitchCompat>(R.id.privacy_guard_switch)
                    .isChecked = usetPrivacySettingEvent.hideGuardSwitch
                findViewById<SwitchCompat>(R.id.charm_and_generosity_switch)
                    .isChecked = usetPrivacySettingEvent.hideGenerosityCharmSwitch
                findViewById<SwitchCompat>(R.id.recommend_switch)
                    .isChecked = usetPrivacySettingEvent.hideRecommendSwitch
                findViewById<SwitchCompat>(R.id.on_tv_switch)
                    .isChecked = !UserExtra.getInstance().baseSetting.showOnTV

                // 点击事件
                findViewById<SwitchCompat>(R.id.privacy_guard_switch)
                    .setOnCheckedChangeListener { compoundButton, isChecked ->
                        onGuardSwitchChanged(activity, compoundButton, isChecked)
                    }

                findViewById<SwitchCompat>(R.id.charm_and_generosity_switch)
                    .setOnCheckedChangeListener { compoundButton, isChecked ->
                        onCharmSwitchChanged(activity, compoundButton, isChecked)
                    }
                findViewById<SwitchCompat>(R.id.recommend_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
                    onRecommendSwitchChanged(activity, compoundButton, isChecked)
                }
                findViewById<SwitchCompat>(R.id.on_tv_switch).setOnCheckedChangeListener { compoundButton, isChecked ->
                    onOnTvSwitchChanged(activity, compoundButton, isChecked)
                }
            }
        }
    }

    /**
     * Per-activity object passed into each request this activity creates, including the initial
     * fetch.
     */
    private val lock: Any = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = getString(R.string.setting_privacy_title)

        // Fetches the current privacy settings as a UsetPrivacySettingEvent, the same type that
        // bindPrivacySwitches reads.
        EventRequestFactory.create(
            lock,
            "requestTag",
            lock,
            UsetPrivacySettingEvent::class.java
        )
            .apply {
                requestData.apply {
                    setRequestUrl(ApiUrls.GET_PRIVACY_SETTING_URL)
                }
            }
            .enqueue()

        // The handler is built with this activity. Until bindPrivacySwitches runs with a settings
        // event, the switches keep their layout defaults and have no listeners.
        AppEventBus.bindContainerAndHandler(
            this, PrivacySettingEventHandler(this)
        )
    }
}
