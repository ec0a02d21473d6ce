package app.chat.animation

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.PrizeRecordListEvent
import org.greenrobot.eventbus.ThreadMode
import w.b.a.l_2

class PrizeRecordEventHandler(val owner: PrizeRecordList) : SimpleEventHandler() {

    /**
     * Registered with ThreadMode.MAIN, so owner.onListEvent can update views.
     */
    @l_2(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrizeRecordListEvent) {
        owner.onListEvent(event)
    }
}
