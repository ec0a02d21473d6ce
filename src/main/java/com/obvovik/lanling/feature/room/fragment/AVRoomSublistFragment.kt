/*
 * Shows the room list for the tag passed in the "tag" argument, with the same binder and refresh
 * wiring as the follow list but built on RoomTagListLoader. On the empty-tag tab it may also put a
 * head banner above the list. The banner's activity items come from a remote-config JSON array,
 * and it is skipped when there are none or when a locally stored hide list names the feature key.
 * A banner that is kept has its items filtered by the user's permissions before its pager,
 * indicator and auto-scroll are set up. Without a tag argument no loader, adapter or binder is
 * created.
 */
package com.obvovik.lanling.feature.room.fragment

import com.obvovik.lanling.feature.room.model.RoomItem
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.banner.model.CommonActivityItem
import app.banner.ui.HeadBannerPageListener
import app.banner.ui.HeadBannerTouchListener
import app.list.MultiTypeAdapter as DefaultDataAdapter
import app.config.featurekeys.FeatureKeys
import app.databinding.AvRoomSublistBinding
import app.base.dialog.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.room.adapter.RoomItemViewHolder
import app.room.enter.RoomTagListLoader
import app.room.events.RoomListBinder
import app.storage.MmkvStore
import app.util.CommonUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.common.view.HeadBannerView
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import display.DisplayUtil
import `in`.srain.cube.request.JsonData
import net.lucode.hackware.magicindicator.MagicIndicator
import app.util.ext.createLazy

class AVRoomSublistFragment : BaseFragment() {
    private val bindingHolder = createLazy { AvRoomSublistBinding.inflate(layoutInflater) }
    private val binding by bindingHolder
    private var pageLoader: RoomListBinder? = null
    private val lock = Object()
    /**
     * Set only when the "tag" argument exists. Otherwise refreshData and onDestroyView's reset do
     * nothing.
     */
    private var listAdapter: RoomTagListLoader? = null
    /**
     * Assigned only on the banner path. onDestroyView releases and clears it.
     */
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
        // Stops the refresh spinner on pause without cancelling a running load.
        binding.swipeRefresh.isRefreshing = false
    }
    override fun onResume() {
        super.onResume()
        // The first page, afresh on every resume (the view's first one included).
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
        arguments?.getString("tag")?.let {
            listAdapter = RoomTagListLoader(lock, it)
        }

        // Reads the same argument as the block above, so the loader exists exactly when the wiring
        // below runs.
        arguments?.getString("tag")?.let { tag ->
            binding.swipeRefresh.setOnRefreshListener { refreshData() }

            val adapter = DefaultDataAdapter<RoomItem>()
            adapter.addMultiType(0, null, RoomItemViewHolder::class.java, 20)
            val isAllTab = tag == ""
            if (isAllTab) {
                // The activity banner is only offered on the tab with an empty tag
                val data = JsonData.create(
                    RemoteConfigClient.getInstance().getString(FeatureKeys.chatroomKey, "")
                )

                // Each element of the config array becomes one CommonActivityItem. The !! fails on
                // a null element.
                val activityList = CommonUtils.mapList(data.toList()) {
                    CommonActivityItem(it!!)
                }
                val hideJson = MmkvStore.MmkvFactory.getDefaultKv()
                    .getString("key_hide_banner_list", null)
                // Parses the stored JSON array of hidden feature keys. When the store has no such
                // entry, hideJson is null.
                val hideList: List<String>? =
                    JSON.parseObject(hideJson, object : TypeReference<List<String>>() {})
                // The banner is built when there is at least one activity and the hide list does
                // not contain chatroomKey. A null hideList passes, because null != true.
                if (activityList.size != 0 && hideList?.contains(FeatureKeys.chatroomKey) != true) {
                    val banner = HeadBannerView(requireContext(), activityList, "", "", null)
                    headBanner = banner
                    // The circle count and the single-item check use banner.items before the
                    // permission filter further down.
                    if (banner.items.size == 1) {
                        banner.findViewById<MagicIndicator>(R.id.magic_indicator)?.visibility = View.GONE
                    } else {
                        banner.findViewById<MagicIndicator>(R.id.magic_indicator)?.visibility = View.VISIBLE
                        val navigator = ScaleCircleNavigator(banner.context)
                        navigator.setCircleCount(banner.items.size)
                        // Both colours are white; the unselected circles use the lower alpha, 0x33
                        // against 0xcc.
                        navigator.setNormalCircleColor(Color.parseColor("#33ffffff"))
                        navigator.setSelectedCircleColor(Color.parseColor("#ccffffff"))
                        // Radius and spacing are both 4dp, converted to pixels for the screen
                        // density.
                        navigator.setMaxRadius(DisplayUtil.dpToPx(4.0f))
                        navigator.setCircleSpacing(DisplayUtil.dpToPx(4.0f))
                        banner.findViewById<MagicIndicator>(R.id.magic_indicator)?.navigator = navigator
                        ViewPagerHelper.bind(
                            banner.findViewById<MagicIndicator>(R.id.magic_indicator),
                            banner.findViewById<ViewPager>(R.id.viewpager)
                        )
                    }
                    // Keep only the items the current user is allowed to see
                    banner.items = banner.items?.filter {
                        CommonUtils.checkPermission(it.permissionList, UserExtra.getInstance().permission)
                    } as MutableList<CommonActivityItem>
                    // The pager gets the banner's adapter. Its data list is then replaced with the
                    // filtered items and redrawn, and the pager is reset to the first page.
                    banner.findViewById<ViewPager>(R.id.viewpager)?.adapter = banner.bannerAdapter
                    val bannerAdapter = banner.bannerAdapter
                    bannerAdapter.dataList.clear()
                    bannerAdapter.dataList.addAll(banner.items)
                    bannerAdapter.notifyDataSetChanged()
                    banner.findViewById<ViewPager>(R.id.viewpager)?.currentItem = 0
                    // The page-change and touch listeners each receive the banner itself.
                    banner.findViewById<ViewPager>(R.id.viewpager)
                        ?.addOnPageChangeListener(HeadBannerPageListener(banner))
                    banner.findViewById<ViewPager>(R.id.viewpager)
                        ?.setOnTouchListener(HeadBannerTouchListener(banner))
                    // Clears the banner's existing disposables before auto-scroll is started.
                    // Auto-scroll starts only if at least one item survived the permission filter.
                    CommonUtils.disposeAll(banner.disposable)
                    if (banner.items.isNotEmpty()) {
                        banner.startAutoScroll()
                    }
                    // headBanner was assigned just above, so this banner becomes the list header.
                    adapter.setHeaders(headBanner)
                }
            }
            // Runs for every tag. On the empty-tag tab the adapter passed here may already carry
            // the banner header.
            pageLoader = RoomListBinder.bindRoomList(
                context,
                listAdapter,
                binding.swipeRefresh,
                binding.list,
                binding.emptyTip,
                adapter
            )
        }
    }


    private fun refreshData() {
        listAdapter?.loadData()
    }
}
