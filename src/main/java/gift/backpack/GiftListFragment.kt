/*
 * Base for one page of a gift grid. On view creation it has the subclass build the adapter and
 * bind its event handler, then loads the gift slice from the arguments. On the page with index 1
 * it marks the first selectable gift as selected and announces it with a GiftSelectEvent.
 */
package gift.backpack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.dialog.BaseFragment
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import app.list.MultiTypeAdapter

abstract class GiftListFragment<GiftItem : Gift> : BaseFragment() {
    lateinit var adapter: MultiTypeAdapter<GiftItem>
    var selectedItem: GiftItem? = null

    /**
     * Confirming re-posts the current selection, if there is one.
     */
    override fun onConfirmSelection() {
        postSelectedEvent()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before setList because adapter is lateinit. Reading it earlier throws
        // UninitializedPropertyAccessException.
        setupAdapter()
        registerEventHandler()
        // `as?` gives null when the argument is missing or has a different type, so setList may
        // receive null.
        adapter.setList(this.arguments?.getSerializable("key_gift_list") as? List<GiftItem>)
        if (adapter.list != null) {
            val index = this.arguments?.getInt("index")
            // Only the first page (createPages numbers pages from 1) picks a gift on its own. The
            // loop stops at the first selectable item.
            if (index == 1) {
                for (item in adapter.list) {
                    if (isSelectable(item)) {
                        item.isSelected = true
                        selectedItem = item
                        postSelectedEvent()
                        break
                    }
                }
            }
        }
        onDataLoaded()
    }

    /**
     * Does nothing while no item is selected.
     */
    fun postSelectedEvent() {
        selectedItem?.let {
            GiftSelectEvent(it, it.viewType).post()
        }
    }

    protected open fun onDataLoaded() {}

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun setupAdapter()

    protected abstract fun registerEventHandler()

    protected abstract fun isSelectable(item: GiftItem): Boolean
}
