/*
 * Subscriptions tab that keeps FriendListFragment's view setup and FriendItemView rows, but loads
 * through SubscribeListLoader into a SubscribeListPage and shows the subscribe empty tip.
 * createPresenter passes the page, loader and a fresh adapter into a SubscribeHandler bound to the
 * context via AppEventBus. It returns the page for the base class to refresh.
 */
package friend.list.tab

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as ModuleR
import com.obvovik.lanling.feature.friend.model.FriendItem

import app.list.BaseListPresenter
import friend.list.item.FriendItemView
import app.friend.data.SubscribeListLoader
import app.friend.ui2.SubscribeHandler
import app.friend.ui2.SubscribeListPage
import app.list.MultiTypeAdapter

class SubscribeFragment : FriendListFragment() {

    override fun createPresenter(): BaseListPresenter<FriendItem, Any>? {
        // With no context it returns null, and the base class then never refreshes.
        val ctx = context ?: return null
        val loader = SubscribeListLoader()
        val recyclerView = view?.findViewById<RecyclerView>(ModuleR.id.recyclerview)
        // requireView throws before the view exists; onViewCreated is the caller, so the view is
        // present.
        val emptyView = requireView().findViewById<View>(ModuleR.id.empty_layout)
        // Separate from the adapter that the base class attached to the recycler view.
        val adapter =
            MultiTypeAdapter<FriendItem>().apply { registerViewType(0, null, FriendItemView::class.java, 20) }
        val presenter = SubscribeListPage(
            ctx,
            loader,
            adapter,
            null,
            recyclerView,
            emptyView
        )
        AppEventBus.bindContainerAndHandler(ctx, SubscribeHandler(presenter, loader, adapter))
        return presenter
    }

    override fun showEmptyView() {
        requireView().findViewById<ImageView>(ModuleR.id.empty_image)
            .setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(ModuleR.id.empty_tip)
            .setText(R.string.friend_list_tab_subscribe_empty_tip)
    }

    /**
     * Returns the same row class as the base, so subscription rows look like friend rows and their
     * clicks post false.
     */
    override fun getItemClass(): Class<*> {
        return FriendItemView::class.java
    }
}
