/*
 * Keeps the video call switch in step with server replies on the main thread. Both events set the
 * switch from videoCallEnable, and the switch is looked up by id each time an event arrives.
 */
package app.setting.handler

import androidx.appcompat.widget.SwitchCompat
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.GetChargeSwitchEvent
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.setting.activity.SettingVideoCallActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCallSettingEventHandler(val activity: SettingVideoCallActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetChargeSwitchEvent) {
        // Applied whatever request produced it. Only the Get event below is filtered by request
        // tag.
        activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = event.videoCallEnable
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetChargeSwitchEvent) {
        if(event.isNotFromThisRequestTag(activity.requestTag)) return

        activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = event.videoCallEnable
    }
}
