/*
 * Receives each posted CharmingLogEvent on the main thread and passes it to the pager, so results
 * from the loader reach the list UI.
 */
package charming.log.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.charming.CharmingLogEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CharmingLogEventHandler(private val pager: CharmingLogPager) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CharmingLogEvent) {
        pager.processEvent(event)
    }
}
