/*
 * Forwards each AuctionResultListEvent posted on the EventBus to an AuctionResultListView on the
 * main thread, so the list can update its views.
 */
package app.room.events

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.AuctionResultListEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuctionResultEventHandler(val auctionListView: AuctionResultListView) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AuctionResultListEvent) {
        auctionListView.handleEvent(event)
    }
}
