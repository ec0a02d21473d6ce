/*
 * A full-screen dialog where the user picks one content option, one duration option and a gift,
 * then sends them as an auction price confirmation through the activity-scoped
 * AuctionRoomInfoViewModel. On first creation it asks the view model for auction items and
 * attaches a gift pager child fragment. Once that transaction commits, it requests the gift list
 * for the auctioned user, and the chosen gift arrives later as a GiftSelectEvent. The view model's
 * auctionItem LiveData fills two single-select lists, and each list item keeps its own selected
 * flag. The action button submits only when a room id, both selections and a gift are all present,
 * then dismisses.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.FrameRecyclerBinding2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.room.data.auction.AuctionItem
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import gift.backpack.NormalGiftPagerFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.track.ClickTracker
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.onClick

class AuctionBidingItemSettingFragment : PriorityDialogFragment() {

    /**
     * Written only by the GiftSelectEvent handler, and each event overwrites it. It stays null
     * until the gift pager reports a selection, and the action button does nothing while it is
     * null.
     */
    private var selectedGift: Gift? = null
    /**
     * Scoped to the host activity, so values such as roomId and auctionedUserInfo are shared with
     * other fragments of that activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            AuctionRoomInfoViewModel::class.java
        )
    }
    private val contentAdapter by lazy {
        ContentAdapter()
    }
    private val timesAdapter by lazy {
        TimesAdapter()
    }
    /**
     * Inflates the layout with no parent and throws a NullPointerException as soon as a required
     * view id is missing. It is built on first access, which can happen in onCreate, before
     * onCreateView, when the gift pager's container id is needed.
     */
    private val binding by lazy {
        val root = layoutInflater.inflate(R.layout.fragment_voice_room_auction_item_setting, null, false)
        val actionButton = root.findViewById<Button>(R.id.actionButton)
            ?: throw NullPointerException("Missing required view with ID: actionButton")
        val leftFrame = root.findViewById<FrameLayout>(R.id.bg)
            ?: throw NullPointerException("Missing required view with ID: bg")
        val rightFrame = root.findViewById<FrameLayout>(R.id.giftsLayout)
            ?: throw NullPointerException("Missing required view with ID: giftsLayout")
        val listOne = root.findViewById<RecyclerView>(R.id.recyclerViewContents)
            ?: throw NullPointerException("Missing required view with ID: recyclerViewContents")
        val listTwo = root.findViewById<RecyclerView>(R.id.recyclerViewValidPeriod)
            ?: throw NullPointerException("Missing required view with ID: recyclerViewValidPeriod")
        FrameRecyclerBinding2(root as FrameLayout, actionButton, leftFrame, rightFrame, listOne, listTwo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
        // Called on every creation, including recreation; the result arrives through auctionItem,
        // which onViewCreated observes.
        viewModel.getAuctionItems()
        // Skipped on recreation, because the child fragment manager restores its own fragments and
        // adding the pager again would stack a second copy. If no auctioned user is known yet,
        // neither the pager nor the gift list request is set up.
        if (savedInstanceState == null) {
            viewModel.auctionedUserInfo.value?.user?.let { user ->
                val fragmentManager = childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.add(
                    binding.rightFrame.id,
                    NormalGiftPagerFragment.newInstance(),
                    null
                )
                // Load the gift list once the gift pager has been attached.
                transaction.runOnCommit {
                    requestGiftList(user)
                }
                transaction.commit()
            }
        }
        AppEventBus.bindContainerAndHandler(this,
            object : SimpleEventHandler() {

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: GiftSelectEvent) {
                    selectedGift = event.item
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding.listOne.adapter = contentAdapter
        binding.listTwo.adapter = timesAdapter
        // Each emission replaces both lists, and new items start unselected, so any earlier choice
        // is cleared.
        viewModel.auctionItem.observe(this) { item ->
            populateItems(item)
        }
        // Every guard below returns silently. For example, with a content tag chosen but no
        // duration, a tap does nothing and the dialog stays open.
        binding.actionButton.onClick {
            val roomId = viewModel.roomId ?: return@onClick
            val selectContent = contentAdapter.data.firstOrNull {
                it.selected
            } ?: return@onClick
            val selectedTimes = timesAdapter.data.firstOrNull {
                it.selected
            } ?: return@onClick
            val gift = selectedGift ?: return@onClick
            // Sends the display strings of the chosen options and the gift id, then dismisses at
            // once without waiting for a result.
            viewModel.confirmUserAuctionPrice(roomId, selectContent.content, selectedTimes.times, gift.id)
            dismiss()
        }
        binding.leftFrame.setOnClickListener {
            onCloseClick(it)
        }
    }

    /**
     * A null content or times list is passed to the adapter as null.
     */
    private fun populateItems(item: AuctionItem) {
        contentAdapter.setNewData(item.contentList?.map {
            ContentItem(it)
        }?.toMutableList())
        timesAdapter.setNewData(item.timesList?.map {
            TimesItem(it)
        }?.toMutableList())
    }

    private fun onCloseClick(v: View) {
        ClickTracker.trackClick(v)
        dismiss()
    }

    /**
     * Renders each option as a tag: white text when selected, primary text color otherwise.
     * Tapping an already selected tag is ignored, and any other tap makes that tag the only
     * selected one.
     */
    private inner class ContentAdapter :
        BaseQuickAdapter<ContentItem, BaseViewHolder>(R.layout.item_av_room_edit_tag_name) {

        override fun convert(helper: BaseViewHolder, item: ContentItem) {
            helper.itemView.run {
                findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).text = item.content
                findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).isSelected = item.selected
                findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).setTextColor(
                    when {
                        item.selected ->
                            R.color.cpColorWhite
                        else ->
                            R.color.cpColorPrimaryText
                    }.let {
                        getColorRes(it)
                    }
                )
                onClick {
                    when {
                        item.selected ->
                            Unit
                        else ->
                            selectContent(item)
                    }
                }
            }
        }
    }

    /**
     * Matches by string, so two items with the same content would both become selected.
     * notifyDataSetChanged rebinds every row so the colors refresh.
     */
    private fun selectContent(item: ContentItem) {
        contentAdapter.data.forEach {
            it.selected = it.content ==
                    item.content
        }
        contentAdapter.notifyDataSetChanged()
    }

    /**
     * Mirrors ContentAdapter for the duration options and uses the same tag layout.
     */
    private inner class TimesAdapter :
        BaseQuickAdapter<TimesItem, BaseViewHolder>(R.layout.item_av_room_edit_tag_name) {

        override fun convert(helper: BaseViewHolder, item: TimesItem) {
            helper.itemView.run {
                findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).text = item.times
                findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).isSelected = item.selected
                findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).setTextColor(
                    when {
                        item.selected ->
                            R.color.cpColorWhite
                        else ->
                            R.color.cpColorPrimaryText
                    }.let {
                        getColorRes(it)
                    }
                )
                onClick {
                    when {
                        item.selected ->
                            Unit
                        else ->
                            selectTimes(item)
                    }
                }
            }
        }
    }

    /**
     * Matches by the times string, so equal strings are selected together.
     */
    private fun selectTimes(item: TimesItem) {
        timesAdapter.data.forEach {
            it.selected = it.times ==
                    item.times
        }
        timesAdapter.notifyDataSetChanged()
    }

    /**
     * The selection flag lives on the item rather than the view, so it survives view recycling.
     */
    private inner class ContentItem(val content: String) {
        var selected = false
    }

    private inner class TimesItem(val times: String) {
        var selected = false
    }

    /**
     * The response is not returned here; it is delivered as a GiftListEvent, which the gift pager
     * is expected to consume. Each call uses a fresh Any() tag and posts the target user's uid
     * along with the from value "default".
     */
    private fun requestGiftList(user: User) {
        val parentTag = Any()
        val toUid = user.uid
        val request = JsonEventRequest(parentTag, GiftListEvent::class.java)
        request.requestData.run {
            setRequestUrl(ApiUrls.GIFT_LIST_URL)
            addPostData("toUid", toUid)
            addPostData("from", "default")
        }
        request.enqueue()
    }
}
