/*
 * Handles backpack gift events on the main thread for a BackpackGiftFragment. A list event shows
 * or hides the empty view, splits the gifts into pages, posts whether no pages resulted, and
 * installs the pager without selecting a first page. A select event that carries a backpack gift
 * is stored as the host's current selection.
 */
package gift.backpack

import android.view.View
import android.widget.LinearLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.BackpackGiftEmptyEvent
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BackpackEventHandler(private val host: BackpackGiftFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackpackGiftListEvent) {
        if (event.backPackList.isEmpty()) {
            host.requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.VISIBLE
        } else {
            host.requireView().findViewById<LinearLayout>(R.id.empty).visibility = View.GONE
        }
        val fragments = host.createPages(event.backPackList)
        // This is posted before setupPager, so listeners learn that the list is empty before the
        // pager is touched.
        BackpackGiftEmptyEvent(fragments.isEmpty()).post()
        // false: no page is told it was selected. The initial selection comes from the first
        // page's own auto-select.
        host.setupPager(fragments, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftSelectEvent) {
        val item = event.item
        // Selections of any other gift type are ignored here.
        if (item is BackpackGift) {
            host.selectedBackpackGift = item
        }
    }
}
