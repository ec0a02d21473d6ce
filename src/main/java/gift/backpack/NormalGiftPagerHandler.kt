/*
 * Feeds a NormalGiftPagerFragment. A gift list event is split into pages and installed with page 0
 * reported as selected. A select event that carries a NormalGift is stored as the host's
 * selectedGift.
 */
package gift.backpack

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NormalGiftPagerHandler(private val host: NormalGiftPagerFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftListEvent) {
        val fragments = host.createPages(event.normalNormalGifts)
        // true: unlike the backpack pager, page 0 is reported as selected immediately.
        host.setupPager(fragments, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        val item = event.item
        // Selections of other gift types are ignored.
        if (item is NormalGift) {
            host.selectedGift = item
        }
    }


}
