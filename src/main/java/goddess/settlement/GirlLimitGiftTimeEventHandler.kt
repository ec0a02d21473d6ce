/*
 * Declares one EventBus subscriber for the limit-gift-time event, delivered on the main thread.
 * The class adds no state beyond its SimpleEventHandler base.
 */
package goddess.settlement

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.GirlLimitGiftTimeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subscribes to [GirlLimitGiftTimeEvent] without acting on it.
 */
class GirlLimitGiftTimeEventHandler : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GirlLimitGiftTimeEvent) {

    }
}
