/*
 * Builds the gift sheet. setupViews installs the normal and backpack pager fragments, the count
 * list and the click handlers, binds the bus handlers and then requests the gift list. The
 * GiftListEvent reply fills in the coin balance and is re-posted as BackpackGiftListEvent. Sending
 * reads the gift selected on the visible page, the chosen count and the subclass hooks, enqueues
 * the give request and closes the sheet.
 */
package com.obvovik.lanling.feature.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import app.list.MultiTypeAdapter
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gift.BackpackGiftListEvent
import com.obvovik.lanling.event.gift.GiftListEvent
import com.obvovik.lanling.event.gift.GiftNumSelectEvent
import com.obvovik.lanling.feature.gift.model.GiftNumItem
import com.obvovik.lanling.feature.gift.viewholder.GiftNumViewHolder
import com.weldeto.haitangjiaoyou.R
import e.i0.app.config.ApiUrls
import gift.backpack.BackpackGiftFragment
import gift.backpack.NormalGiftPagerFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gift sheet shared by the chat, chat room and family panels: gift and backpack pages, a count
 * list and a send button. The receiver is the "user" argument; subclasses build the give request
 * whose event their screens handle.
 */
abstract class GiftBottomSheetDialog : BaseFragment() {

    /**
     * One object per sheet instance. The gift-list handler drops events carrying any other tag,
     * and subclasses pass this tag to their give requests and handlers.
     */
    val requestTag = Any()
    var user: User? = null
    var from = ""
    /**
     * Starts at 1 and changes only through GiftNumSelectEvent; it is sent as productCount.
     */
    private var count = 1
    /**
     * Decides which page's selection sendGift reads. showBackpack keeps it in step with the
     * container visibility.
     */
    private var backpackShown = false
    /**
     * Created once per sheet instance and added again on each setupViews.
     */
    private val normalPager = NormalGiftPagerFragment.newInstance()
    private val backpackPager = BackpackGiftFragment()
    private val numAdapter = MultiTypeAdapter<GiftNumItem>()

    /** The request that gives the gift; its event tells the screen behind the sheet. */
    abstract fun createGiveRequest(): JsonEventRequest<*>

    /** The relationId of the give request: the room, chat room or family the gift is sent in. */
    open fun relationId(): String = ""

    /** The toUids of the give request: the sheet's user. */
    open fun receiverUids(): String = user?.uid ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? =
        inflater.inflate(R.layout.dialog_gift_bottom_sheet, container, false)

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        user = arguments?.getSerializable("user") as? User
        from = arguments?.getString("from") ?: from
        val transaction = childFragmentManager.beginTransaction()
        // Pagers already in the containers from an earlier setup are removed in the same
        // transaction before the new ones are added, so neither container ends up holding two.
        childFragmentManager.findFragmentById(R.id.giftNormalContainer)?.let { transaction.remove(it) }
        childFragmentManager.findFragmentById(R.id.giftBackpackContainer)?.let { transaction.remove(it) }
        transaction
            .add(R.id.giftNormalContainer, normalPager)
            .add(R.id.giftBackpackContainer, backpackPager)
            .commitNow()

        numAdapter.register(0, null, GiftNumViewHolder::class.java, 6)
        numAdapter.setItems(GiftNumItem.mSendNumList)
        val numList = view.findViewById<RecyclerView>(R.id.giftNumList)
        numList.layoutManager = LinearLayoutManager(requireContext())
        numList.adapter = numAdapter

        CommonUtils.setOnClickListener(view.findViewById(R.id.giftTabNormal)) { showBackpack(false) }
        CommonUtils.setOnClickListener(view.findViewById(R.id.giftTabBackpack)) { showBackpack(true) }
        CommonUtils.setOnClickListener(view.findViewById(R.id.giftCount)) {
            // Toggles the count list. Picking a count also hides it again.
            numList.visibility = if (numList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        CommonUtils.setOnClickListener(view.findViewById(R.id.giftSend)) { sendGift() }

        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftListEvent) {
                // Only the reply to this sheet's own gift-list request updates the balance and
                // feeds the backpack page.
                if (event.isNotFromThisRequestTag(requestTag)) return
                view.findViewById<TextView>(R.id.giftCoinBalance).text = event.coinBalance.toString()
                // The same response carries the backpack list.
                BackpackGiftListEvent(requestTag, event.jsonData).post()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GiftNumSelectEvent) {
                // This handler does no tag check, so any GiftNumSelectEvent posted while it is
                // bound sets the count.
                count = event.giftNumItem.num
                view.findViewById<TextView>(R.id.giftCount).text = count.toString()
                numList.visibility = View.GONE
            }
        })

        // Enqueued after the handlers are bound. toUid and from come from the "user" and "from"
        // arguments and are empty when those are absent.
        val request = JsonEventRequest(requestTag, GiftListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GIFT_LIST_URL)
        request.requestData.addPostData("toUid", user?.uid ?: "")
        request.requestData.addPostData("from", from)
        request.enqueue()
    }

    /**
     * Only visibility changes here. Both pagers stay attached and keep their own selection.
     */
    private fun showBackpack(show: Boolean) {
        backpackShown = show
        requireView().findViewById<View>(R.id.giftNormalContainer).visibility = if (show) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.giftBackpackContainer).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun sendGift() {
        // With no selection on the visible page, nothing is sent and the sheet stays open.
        val gift = (if (backpackShown) backpackPager.selectedBackpackGift else normalPager.selectedGift) ?: return
        // The subclass chooses the event class and handler; the shared fields below are added to
        // whatever request it returns.
        val request = createGiveRequest()
        request.requestData.setRequestUrl(ApiUrls.GIVE_GIFT_URL)
        request.requestData.addPostData("toUids", receiverUids())
        request.requestData.addPostData("productId", gift.id)
        request.requestData.addPostData("productCount", count)
        request.requestData.addPostData("relationId", relationId())
        request.requestData.addPostData("from", from)
        request.requestData.addPostData("giftWay", gift.giftType)
        request.enqueue()
        // The sheet closes right after enqueueing, before any reply arrives.
        // dismissAllowingStateLoss also dismisses when the fragment state has already been saved.
        dismissAllowingStateLoss()
    }
}
