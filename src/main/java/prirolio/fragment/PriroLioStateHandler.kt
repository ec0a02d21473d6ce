/*
 * Reloads the effect fragment's list on the main thread after each successful PriroLio state
 * change.
 */
package prirolio.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PriroLioStateHandler(val fragment: PriroLioEntryEffectFragment ) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        // Failed changes leave the current list as it is.
        if (event.isFailed) {
            return
        }
        fragment.dressController.refresh()
    }
}
