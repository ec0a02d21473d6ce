/*
 * Forwards each GenerosityLevelEvent from the event bus to the owning MyGenerosityLevelActivity,
 * on the main thread, so the activity can update its views directly.
 */
package app.generosity.events

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.generosity.GenerosityLevelEvent
import com.obvovik.lanling.feature.generosity.MyGenerosityLevelActivity

class GenerosityLevelEventHandler(private val activity: MyGenerosityLevelActivity) : SimpleEventHandler() {

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: GenerosityLevelEvent) {
        MyGenerosityLevelActivity.showGenerosityLevel(activity, event)
    }
}
