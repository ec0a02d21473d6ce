/*
 * Fans tab that keeps FriendListFragment's view setup but swaps in a fans loader, FansItemView
 * rows and the fans empty tip. createPresenter builds a FriendListPage over the fragment's
 * recycler view and empty layout. It then binds a FriendToFansHandler, holding the same page,
 * loader and adapter, to the context through AppEventBus.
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
import friend.list.item.FansItemView
import app.friend.data.FansListLoader
import app.friend.ui2.FriendListPage
import app.friend.ui2.FriendToFansHandler
import app.list.MultiTypeAdapter

class FansFragment : FriendListFragment() {

    override fun createPresenter(): BaseListPresenter<FriendItem, Any>? {
        // Returns null when there is no context, and the base class then skips the refresh.
        val ctx = context ?: return null
        val loader = FansListLoader()
        // Called from onViewCreated, so the view exists and requireView below does not throw.
        val recyclerView = view?.findViewById<RecyclerView>(ModuleR.id.recyclerview)
        val emptyView = requireView().findViewById<View>(ModuleR.id.empty_layout)
        // This adapter, not the one the base class attached to the recycler view, is the one
        // handed to the page and the handler.
        val adapter =
            MultiTypeAdapter<FriendItem>().apply { registerViewType(0, null, FansItemView::class.java, 20) }
        val presenter = FriendListPage(
            ctx,
            loader,
            adapter,
            null,
            recyclerView,
            emptyView
        )
        AppEventBus.bindContainerAndHandler(ctx, FriendToFansHandler(presenter, loader, adapter))
        return presenter
    }

    override fun showEmptyView() {
        requireView().findViewById<ImageView>(ModuleR.id.empty_image)
            .setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(ModuleR.id.empty_tip)
            .setText(R.string.friend_list_tab_fans_empty_tip)
    }

    /**
     * The base class uses this to register the row class on its own adapter in onViewCreated.
     */
    override fun getItemClass(): Class<*> {
        return FansItemView::class.java
    }
}
