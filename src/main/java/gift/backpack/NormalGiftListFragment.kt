/*
 * Shows one page of normal gifts in a grid and keeps the selection on that page in step with gift
 * selection events. onViewCreated runs setupAdapter and then onDataLoaded, which fills the adapter
 * from the list stored under "key_gift_list" by the pager. An event handler bound to this fragment
 * then swaps the list on GiftListEvent. It also moves the isSelected marks on GiftSelectEvent.
 */
package gift.backpack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gift.item.GiftItemHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.request.EventRequestFactory
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NormalGiftListFragment : GiftListFragment<NormalGift>() {
    override fun setupAdapter() {
        adapter = MultiTypeAdapter()
        // Registers GiftItemHolder for view type 102; the other arguments are passed as they
        // stand.
        adapter.register(102, null, GiftItemHolder::class.java, 12)
        val recyclerView = requireView().findViewById<RecyclerView>(com.obvovik.lanling.R.id.gift_recycler_view)
        recyclerView.adapter = adapter
        EventRequestFactory.applyGridLayout(4, 8, 8, true, recyclerView)
    }

    override fun onDataLoaded() {
        // Expects the ArrayList that NormalGiftPagerFragment.createPageFragment stores under this
        // key.
        val arr = arguments?.getSerializable("key_gift_list")
        // Anything that is not a List, including missing arguments, reaches the adapter as null.
        val gifts = if (arr is List<*>) arr as List<NormalGift>? else null
        adapter.setItems(gifts)
        adapter.notifyDataSetChanged()
    }

    override fun registerEventHandler() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftListEvent) {
                // Replaces this page's whole list with the event's list and redraws every row.
                adapter.setItems(event.normalNormalGifts)
                adapter.notifyDataSetChanged()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftSelectEvent) {
                val item = event.item
                if (item is NormalGift) {
                    val gift = item
                    // Every page records the selected gift, including pages that do not hold it.
                    selectedItem = gift
                    // Mark the gift on this page, or clear any selection left on this page
                    if (adapter.list != null && adapter.list.contains(gift)) {
                        // Uses equality, so exactly the rows equal to the chosen gift end up
                        // selected and all others are cleared.
                        for (giftObj in adapter.list) {
                            val g = giftObj as NormalGift
                            g.isSelected = gift == g
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        // Only rows that were selected are reset and redrawn one by one. When a
                        // gift on page two is chosen, page one redraws just its previously
                        // selected row.
                        for ((i, giftObj) in adapter.list.withIndex()) {
                            val g = giftObj as NormalGift
                            if (g.isSelected) {
                                g.isSelected = false
                                adapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun isSelectable(gift: NormalGift): Boolean {
        // Every NormalGift counts as selectable.
        return true
    }

    override fun getLayoutId() = R.layout.gift_normal_list_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupAdapter must run before onDataLoaded, which fills adapter.
        setupAdapter()
        onDataLoaded()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the same layout that getLayoutId returns.
        return inflater.inflate(R.layout.gift_normal_list_fragment, container, false)
    }
}
