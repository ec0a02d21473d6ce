/*
 * Closes the fate preference screen when a ResetPreferenceEvent arrives for that screen's request
 * tag. Before closing, it posts MainFatePreferenceUpdateEvent.
 */
package fate.preference.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FatePreferenceResetHandler(private val activity: FatePreferenceActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetPreferenceEvent) {
        // Resets carrying another request tag are ignored.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        MainFatePreferenceUpdateEvent().post()
        activity.finish()
    }
}
