/*
 * Keeps one page of backpack gifts in step with the shared selection. For every GiftSelectEvent
 * that carries a BackpackGift, it records the gift on the host and selects only the matching row.
 * When the gift belongs to another page, all rows are cleared, so at most one page shows a
 * selection. GiftListEvent is received but ignored.
 */
package gift.backpack

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NormalGiftEventHandler(private val host: NormalGiftFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftListEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        val item = event.item
        if (item is BackpackGift) {
            val gift: BackpackGift = item
            host.selectedItem = gift
            // A gift that is not in this page's list means the selection moved to another page.
            if (host.adapter.list == null || !host.adapter.list.contains(gift)) {
                for (giftItem in host.adapter.list) {
                    giftItem.isSelected = false
                }
            } else {
                for (giftItem in host.adapter.list) {
                    // Matching uses `==`, so it depends on BackpackGift's equals.
                    giftItem.isSelected = gift == giftItem
                }
            }
            // Every row may have changed, so the whole list is refreshed.
            host.adapter.notifyDataSetChanged()
        }
    }
}
