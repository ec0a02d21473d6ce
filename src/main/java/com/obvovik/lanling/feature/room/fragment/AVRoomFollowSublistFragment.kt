/*
 * Shows a paged room list inside a swipe-to-refresh layout. onViewCreated builds a RoomListLoader
 * and hands it to RoomListBinder together with the list views and a single-type adapter. The
 * binder that comes back loads the first page on each resume, while a swipe reloads through the
 * loader directly. onDestroyView empties the loader's paging state and drops every reference, so
 * the next view starts from a new loader.
 */
package com.obvovik.lanling.feature.room.fragment

import com.obvovik.lanling.feature.room.model.RoomItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.list.MultiTypeAdapter as DefaultDataAdapter
import app.databinding.AvRoomSublistBinding
import app.base.dialog.BaseFragment
import app.room.adapter.RoomItemViewHolder
import app.room.enter.RoomListLoader
import app.room.events.RoomListBinder
import com.obvovik.lanling.feature.common.view.HeadBannerView
import app.util.ext.createLazy

class AVRoomFollowSublistFragment : BaseFragment() {
    /**
     * Inflated once, on first access, from the fragment's own layoutInflater rather than the one
     * passed to onCreateView. Every later read of binding returns the same views.
     */
    private val bindingHolder = createLazy { AvRoomSublistBinding.inflate(layoutInflater) }
    private val binding by bindingHolder
    private var pageLoader: RoomListBinder? = null
    /**
     * Monitor handed to the loader when it is built. Nothing in this class synchronizes on it.
     */
    private val lock = Object()
    private var listAdapter: RoomListLoader? = null
    private var headBanner: HeadBannerView? = null
    override fun onDestroyView() {
        super.onDestroyView()
        listAdapter?.let {
            // Reset the loader's paging state
            val listData = it.listData
            listData.hasMore = false
            listData.pageIndex = 0
            listData.cursor = null
            listData.items.clear()
        }
        headBanner?.release()
        headBanner = null
        listAdapter = null
        pageLoader = null
    }
    override fun onPause() {
        super.onPause()
        // Stops the refresh spinner as the fragment leaves the foreground. A load that is still
        // running is not cancelled here.
        binding.swipeRefresh.isRefreshing = false
    }
    override fun onResume() {
        super.onResume()
        // The first page, afresh on every resume (the view's first one included). Null when there is no
        // view, so a resume without a view loads nothing.
        pageLoader?.refresh()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new loader is made for each view. onDestroyView clears the previous loader's list data
        // before dropping it.
        listAdapter = RoomListLoader(lock)
        // A pull-to-refresh reloads through the loader, not through pageLoader.refresh() as
        // onResume does.
        binding.swipeRefresh.setOnRefreshListener { refreshData() }

        val adapter = DefaultDataAdapter<RoomItem>()
        // RoomItemViewHolder is the only view type registered, under id 0.
        adapter.addMultiType(0, null, RoomItemViewHolder::class.java, 20)
        // Ties the loader, refresh layout, list and empty-tip view together. The returned binder
        // is kept so onResume can call refresh on it.
        pageLoader = RoomListBinder.bindRoomList(
            context,
            listAdapter,
            binding.swipeRefresh,
            binding.list,
            binding.emptyTip,
            adapter
        )
    }


    private fun refreshData() {
        listAdapter?.loadData()
    }
}
