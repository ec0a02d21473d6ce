/*
 * Receives UsetPrivacySettingEvent on the main thread through EventBus. It passes the event, with
 * the activity given at construction, to SettingPrivacyActivity.bindPrivacySwitches, which applies
 * it to the screen.
 */
package app.setting.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacySettingEventHandler(val activity: SettingPrivacyActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UsetPrivacySettingEvent) {
        SettingPrivacyActivity.bindPrivacySwitches(activity, event)
    }
}
