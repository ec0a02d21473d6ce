/*
 * Base fragment for the friend list tabs, and also used directly as the friends tab. onViewCreated
 * fixes the order: fill in the empty tip, register the row class from getItemClass on the
 * fragment's adapter and attach it, then build the presenter and refresh it. Subclasses override
 * createPresenter, showEmptyView and getItemClass to change the loader, page, handler, rows and
 * empty message.
 */
package friend.list.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as ModuleR
import com.obvovik.lanling.feature.friend.model.FriendItem

import app.list.BaseListPresenter
import friend.list.item.FriendItemView
import app.friend.data.FriendListLoader
import app.friend.ui2.FansListPage
import app.friend.ui2.FansToFriendHandler
import app.base.dialog.BaseFragment
import app.list.MultiTypeAdapter

open class FriendListFragment : BaseFragment() {

    /**
     * Attached to the recycler view in onViewCreated. createPresenter builds a second adapter of
     * its own for the page.
     */
    private val adapter = MultiTypeAdapter<FriendItem>()
    /**
     * Stays null when createPresenter returns null, and no load is started in that case.
     */
    private var presenter: BaseListPresenter<FriendItem, Any>? = null

    open fun createPresenter(): BaseListPresenter<FriendItem, Any>? {
        val ctx = context ?: return null
        val loader = FriendListLoader<FriendItem, Any>()
        val recyclerView = view?.findViewById<RecyclerView>(ModuleR.id.recyclerview)
        val emptyView = requireView().findViewById<View>(ModuleR.id.empty_layout)
        val adapter =
            MultiTypeAdapter<FriendItem>().apply { registerViewType(0, null, FriendItemView::class.java, 20) }
        val presenter = FansListPage(
            ctx,
            loader,
            adapter,
            null,
            recyclerView,
            emptyView
        )
        AppEventBus.bindContainerAndHandler(ctx, FansToFriendHandler(presenter, loader, adapter, ctx))
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the fragment's layoutInflater property, not the inflater argument. attachToRoot is
        // false so the fragment manager adds the view itself.
        return layoutInflater.inflate(R.layout.fragment_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before any load, so the empty layout already carries this tab's image and tip.
        showEmptyView()
        val viewType = getItemClass()
        adapter.registerViewType(0, null, viewType, 20)
        requireView().findViewById<RecyclerView>(ModuleR.id.recyclerview).setAdapter(adapter)
        // createPresenter reads views through view and requireView, so it has to run here, after
        // the view exists.
        presenter = createPresenter()
        // Starts the first load. It is skipped when the fragment had no context.
        presenter?.refresh()
    }

    open fun showEmptyView() {
        requireView().findViewById<ImageView>(ModuleR.id.empty_image)
            .setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(ModuleR.id.empty_tip)
            .setText(R.string.friend_list_tab_friend_empty_tip)
    }

    open fun getItemClass(): Class<*> {
        return FriendItemView::class.java
    }
}
