/*
 * One page of backpack gifts shown as a grid. Every gift counts as selectable, so on page 1 the
 * first gift is auto-selected and announced.
 */
package gift.backpack

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gift.item.BackpackGiftViewHolder
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.model.BackpackGift
import app.list.MultiTypeAdapter

class NormalGiftFragment : GiftListFragment<BackpackGift>() {

    override fun setupAdapter() {
        this.adapter = MultiTypeAdapter()
        // Every item uses view type 103 with BackpackGiftViewHolder.
        adapter.register(103, null, BackpackGiftViewHolder::class.java, 8)
        requireView().findViewById<RecyclerView>(R.id.gift_recycler_view).adapter = adapter
        // Lays the recycler out as a grid through EventRequestFactory.setupGrid.
        EventRequestFactory.setupGrid(4, 8, 8, true, requireView().findViewById<RecyclerView>(R.id.gift_recycler_view))
    }

    override fun isSelectable(item: BackpackGift): Boolean {
        // Always true, so the first gift of page 1 becomes the initial selection.
        return true
    }

    override fun registerEventHandler() {
        AppEventBus.bindContainerAndHandler(this,
                NormalGiftEventHandler(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call builds the adapter, binds the handler, loads the slice and runs the page-1
        // auto-select.
        super.onViewCreated(view, savedInstanceState)
        AppEventBus.bindContainerAndHandler(this, NormalGiftEventHandler(this))
    }

    override fun getLayoutId(): Int {
        return AppR.layout.gift_normal_list_fragment
    }
}
