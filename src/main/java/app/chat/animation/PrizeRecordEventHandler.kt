/*
 * EventBus subscriber that passes each PrizeRecordListEvent, on the main thread, to its owner's
 * onListEvent.
 */
package app.chat.animation

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.PrizeRecordListEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class PrizeRecordEventHandler(val owner: PrizeRecordList) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrizeRecordListEvent) {
        owner.onListEvent(event)
    }
}
