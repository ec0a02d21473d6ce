/*
 * Renders an auction room's stage panel: the auctioned user's seat, the current auction item and a
 * ranked list of bidders, with bid and next-step buttons that depend on the viewer's role and the
 * auction stage. The base class pushes data in through the overridden callbacks. Each callback
 * stores its value in a field, and showTypeB, showTypeC, onText and updateCode then call
 * updateStageUI, which rebuilds the rank list and rewrites text and visibility for the current
 * role and stage pair. Head frame keys arrive separately, go to the seat decoration, and are
 * copied into the board entries' note field, which the adapter reads when it binds a row. User
 * actions go through the activity-scoped view model with its room id, and that view model's count
 * LiveData drives the "my bid" label.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import e.i0.app.init.ToastHelper
import app.databinding.FragmentAuctionStageBinding
import auction.room.sync.AuctionBoardPage
import auction.room.sync.AuctionItemsPage
import auction.room.sync.AuctionResultPage
import auction.room.sync.AuctionedUserPage
import auction.room.sync.AuctioneerPage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import kotlinx.android.synthetic.main.item_auction_biding_ranking.view.*
import display.DisplayUtil
import app.util.CommonUtils.getDrawableRes
import app.util.CommonUtils.onClick

class LantaRenAuctionStageFragment1 : LantaRenAuctionStageAbstractFragment() {

    /**
     * Latest item page from showTypeC; until one arrives it is null, and updateRankList then
     * treats it like a completed item and keeps the tips hidden.
     */
    private var auctionInfo: AuctionItemsPage? = null
    /**
     * Latest board page from showTypeB; updateRankList pads and flags its auctionBoards list in
     * place instead of working on a copy.
     */
    private var auctionBoard: AuctionBoardPage? = null
    /**
     * Role set by onText; while it is null, updateStageUI only refreshes the rank list, and just
     * "auctioneer", "auctionedUser" and "normal" change the rest of the panel.
     */
    private var role: String? = null
    /**
     * Stage set by updateCode; each role branch handles "prepare", "bidding" and "resulting", and
     * any other value leaves the panel as the previous call drew it.
     */
    private var stage: String? = null
    /**
     * True while showTypeF last reported a real auctioned user; a "prepare" stage clears it, and
     * it decides whether updateRankList shows the item tips.
     */
    private var hasAuctionedUser = false
    /**
     * Last auctioned user given to showTypeF, matched against the uids passed to showStringSet.
     */
    private var auctionedUser: User? = null
    /**
     * Frames for the ranked rows (the event list from index 2 on), replaced by updateHeadFrames;
     * updateRankList copies their keys into board entries only when exactly three are held.
     */
    private var headFrameProducts = mutableListOf<HeadFrameProductEvent.HeadFrameProduct>()

    /**
     * The binding is built by hand on first use, and the layout is inflated without a parent view.
     */
    private val viewBindingLazy: Lazy<FragmentAuctionStageBinding> =
            lazy {
                val view = layoutInflater.inflate(R.layout.fragment_voice_room_auction_stage1, null, false)
                // Every child view is required; the first one missing aborts with its id name
                fun <T : View> findRequired(id: Int, idName: String): T =
                        view.findViewById<T>(id)
                                ?: throw NullPointerException("Missing required view with ID: $idName")
                val actionBiding1 = findRequired<TextView>(R.id.actionBiding1, "actionBiding1")
                val actionBiding10 = findRequired<TextView>(R.id.actionBiding10, "actionBiding10")
                val actionNextStage = findRequired<TextView>(R.id.actionNextStage, "actionNextStage")
                val auctionedUserAvatar = findRequired<ImageView>(R.id.auctionedUserAvatar, "auctionedUserAvatar")
                val auctionedUserBorder = findRequired<ImageView>(R.id.auctionedUserBorder, "auctionedUserBorder")
                val auctionedUserDecoration =
                        findRequired<DecorationLazyLayout>(R.id.auctionedUserDecoration, "auctionedUserDecoration")
                val auctionedUserName = findRequired<TextView>(R.id.auctionedUserName, "auctionedUserName")
                val bidingActions = findRequired<LinearLayout>(R.id.bidingActions, "bidingActions")
                val bidingGoodsAction = findRequired<TextView>(R.id.bidingGoodsAction, "bidingGoodsAction")
                val bidingGoodsGap = findRequired<TextView>(R.id.bidingGoodsGap, "bidingGoodsGap")
                val bidingGoodsIcon = findRequired<ImageView>(R.id.bidingGoodsIcon, "bidingGoodsIcon")
                val bidingGoodsName = findRequired<TextView>(R.id.bidingGoodsName, "bidingGoodsName")
                val bidingHostInfo = findRequired<TextView>(R.id.bidingHostInfo, "bidingHostInfo")
                val bidingInfoDesc = findRequired<TextView>(R.id.bidingInfoDesc, "bidingInfoDesc")
                val bidingInfoName = findRequired<TextView>(R.id.bidingInfoName, "bidingInfoName")
                val bidingItemsTips = findRequired<TextView>(R.id.bidingItemsTips, "bidingItemsTips")
                val bidingMineBid = findRequired<TextView>(R.id.bidingMineBid, "bidingMineBid")
                val bidingPanel = findRequired<LinearLayout>(R.id.bidingPanel, "bidingPanel")
                val bidingRankList = findRequired<RecyclerView>(R.id.bidingRankList, "bidingRankList")
                val info = findRequired<TextView>(R.id.info, "info")
                val info2 = findRequired<TextView>(R.id.info2, "info2")
                val ripple = findRequired<LottieAnimationView>(R.id.ripple, "ripple")
                // The root view is cast to ConstraintLayout, so a layout with a different root
                // type fails here with a ClassCastException.
                FragmentAuctionStageBinding(
                        view as ConstraintLayout,
                        actionBiding1,
                        actionBiding10,
                        actionNextStage,
                        auctionedUserAvatar,
                        auctionedUserBorder,
                        auctionedUserDecoration,
                        auctionedUserName,
                        bidingActions,
                        bidingGoodsAction,
                        bidingGoodsGap,
                        bidingGoodsIcon,
                        bidingGoodsName,
                        bidingHostInfo,
                        bidingInfoDesc,
                        bidingInfoName,
                        bidingItemsTips,
                        bidingMineBid,
                        bidingPanel,
                        bidingRankList,
                        info,
                        info2,
                        ripple
                )
            }

    /**
     * Scoped to the host activity, so every caller of this activity's provider gets the same
     * instance and the same room id.
     */
    private val viewModelLazy: Lazy<AuctionRoomInfoViewModel> = lazy {
        ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)
    }

    /**
     * One lazily created adapter is attached to the RecyclerView in onViewReady and refilled by
     * updateRankList and updateHeadFrames.
     */
    private val rankListAdapterLazy = lazy {
        RankListUserAdapter()
    }

    private val viewModel: AuctionRoomInfoViewModel get() = viewModelLazy.value

    fun getRankListAdapter(): RankListUserAdapter = rankListAdapterLazy.value

    fun getViewBinding(): FragmentAuctionStageBinding = viewBindingLazy.value

    /**
     * Item tips show only for an incomplete item while an auctioned user is seated; the rank list
     * then gets at least three rows, with the top bidder flagged and frame keys attached.
     */
    fun updateRankList() {
        if (auctionInfo == null || auctionInfo!!.isComplete) {
            getViewBinding().bidingItemsTips.visibility = View.GONE
        } else {
            if (hasAuctionedUser) {
                getViewBinding().bidingItemsTips.visibility = View.VISIBLE
            } else {
                getViewBinding().bidingItemsTips.visibility = View.GONE
            }
        }
        val auctionBoards = auctionBoard?.auctionBoards
        // A null board page or a null list counts as zero entries and takes the placeholder branch
        // below.
        val auctionBoardSize = auctionBoards?.size ?: 0
        if (auctionBoardSize > 0) {
            // The rank list always shows at least three seats; missing ones are filled with empty users
            val emptyCount = 3 - (if (auctionBoardSize > 3) 3 else auctionBoardSize)
            for (index in 0 until emptyCount) {
                // Padding goes into the page's own list, so another call with the same page
                // already sees three entries and adds no more.
                auctionBoards?.add(
                        AuctionBoardPage.BoardEntry(
                                User.NOBODY
                        )
                )
            }
            // The leader is the first entry with the strictly greatest count, because only a
            // larger count replaces it; for counts 5, 8, 8 the second entry's uid is kept.
            var maxCountUid = ""
            var maxCount = 0
            auctionBoards?.forEachIndexed { index, boardEntry ->
                if (headFrameProducts.size == 3 && index < headFrameProducts.size) {
                    boardEntry.note = headFrameProducts[index].uniqueKey
                }
                if (boardEntry.count > maxCount) {
                    maxCount = boardEntry.count
                    maxCountUid = boardEntry.user.uid
                }
            }
            // Every entry carrying the leader's uid is flagged, so a user listed twice is
            // highlighted twice; the adapter turns the flag into the second label background.
            auctionBoards?.forEach {
                if (maxCountUid == it.user.uid) {
                    it.selected = true
                }
            }
            getRankListAdapter().setNewData(auctionBoard?.auctionBoards)
        } else {
            // With no board entries, three placeholder rows keep the list at its fixed height.
            getRankListAdapter().setNewData(
                    mutableListOf(
                            AuctionBoardPage.BoardEntry(
                                    User.NOBODY
                            ),
                            AuctionBoardPage.BoardEntry(
                                    User.NOBODY
                            ),
                            AuctionBoardPage.BoardEntry(
                                    User.NOBODY
                            )
                    )
            )
        }
    }

    /**
     * The rank list is always refreshed first, even before a role is known. Each role and stage
     * branch then sets only some views, so any view a branch leaves alone keeps what an earlier
     * call gave it.
     */
    fun updateStageUI() {
        updateRankList()
        if (role == null) {
            return
        }
        when (role) {
            "auctioneer" -> {
                getViewBinding().bidingGoodsAction.visibility = View.GONE
                getViewBinding().actionBiding1.visibility = View.GONE
                getViewBinding().actionBiding10.visibility = View.GONE
                when (stage) {
                    "prepare" -> {
                        getViewBinding().bidingItemsTips.visibility = View.GONE
                        getViewBinding().bidingMineBid.visibility = View.GONE
                        getViewBinding().actionNextStage.visibility = View.GONE
                        getViewBinding().bidingInfoName.text = "无"
                        getViewBinding().bidingInfoDesc.text = ""
                        getViewBinding().bidingGoodsIcon.visibility = View.GONE
                        getViewBinding().bidingGoodsName.visibility = View.GONE
                        getViewBinding().bidingGoodsGap.visibility = View.VISIBLE
                        // The button is hidden in prepare, and the handler installed here does
                        // nothing.
                        getViewBinding().actionNextStage.onClick {
                        }
                    }
                    "resulting", "bidding" -> {
                        getViewBinding().actionNextStage.visibility = View.VISIBLE
                        // Comparing with false means a null item falls to the else branch along
                        // with a completed one, which then shows the item's nullable fields.
                        if (auctionInfo?.isComplete == false) {
                            getViewBinding().bidingItemsTips.visibility = View.VISIBLE
                            getViewBinding().bidingInfoName.text = "无"
                            getViewBinding().bidingInfoDesc.text = ""
                            getViewBinding().bidingGoodsGap.text = "无"
                            getViewBinding().bidingGoodsGap.visibility = View.VISIBLE
                            getViewBinding().bidingGoodsIcon.visibility = View.GONE
                            getViewBinding().bidingGoodsName.visibility = View.GONE
                        } else {
                            getViewBinding().bidingItemsTips.visibility = View.GONE
                            getViewBinding().bidingInfoName.text = auctionInfo?.content
                            getViewBinding().bidingInfoDesc.text = auctionInfo?.times
                            getViewBinding().bidingGoodsGap.visibility = View.GONE
                            getViewBinding().bidingGoodsAction.visibility = View.GONE
                            getViewBinding().bidingGoodsIcon.visibility = View.VISIBLE
                            getViewBinding().bidingGoodsName.visibility = View.VISIBLE
                            Glide.with(getViewBinding().bidingGoodsIcon)
                                    .load(auctionInfo?.gift?.icon)
                                    .into(getViewBinding().bidingGoodsIcon)
                            // Example: a gift named Rose with count 3 shows "Rosex3"; a null name
                            // or count is printed by the string template as "null".
                            getViewBinding().bidingGoodsName.text =
                                    "${auctionInfo?.gift?.name}x${auctionInfo?.count}"
                        }
                        getViewBinding().actionNextStage.onClick {
                            // Clicks do nothing while the view model has no room id.
                            viewModel.roomId?.apply {
                                viewModel.auctionNextStep(this)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            "auctionedUser" -> {
                // The auctioned user never bids or advances the stage; in prepare they open the
                // item setting dialog.
                getViewBinding().actionBiding1.visibility = View.GONE
                getViewBinding().actionBiding10.visibility = View.GONE
                getViewBinding().actionNextStage.visibility = View.GONE
                getViewBinding().bidingGoodsGap.visibility = View.GONE

                when (stage) {
                    "prepare" -> {
                        getViewBinding().bidingItemsTips.visibility = View.GONE
                        getViewBinding().bidingMineBid.visibility = View.GONE
                        getViewBinding().bidingInfoName.text = "无"
                        getViewBinding().bidingInfoDesc.text = ""
                        getViewBinding().bidingGoodsIcon.visibility = View.GONE
                        getViewBinding().bidingGoodsName.visibility = View.GONE

                        getViewBinding().bidingGoodsAction.visibility = View.GONE
                        getViewBinding().bidingGoodsName.visibility = View.GONE
                        // The last visibility write wins, so in prepare the action button is
                        // visible and opens the dialog.
                        getViewBinding().bidingGoodsAction.visibility = View.VISIBLE
                        getViewBinding().bidingGoodsAction.onClick {
                            // The dialog opens only while the fragment is attached to an activity;
                            // otherwise the click is dropped.
                            activity?.let { hostActivity ->
                                AuctionBidingItemSettingFragment().show(
                                        hostActivity.supportFragmentManager,
                                        "AuctionBidingItemSettingFragment"
                                )
                            }
                        }
                    }
                    "resulting", "bidding" -> {
                        // Same completeness split as for the auctioneer, except that the item gap
                        // is never shown for this role.
                        if (auctionInfo?.isComplete == false) {
                            getViewBinding().bidingItemsTips.visibility = View.VISIBLE
                            getViewBinding().bidingInfoName.text = "无"
                            getViewBinding().bidingInfoDesc.text = ""
                            getViewBinding().bidingGoodsIcon.visibility = View.GONE
                            getViewBinding().bidingGoodsName.visibility = View.GONE
                        } else {
                            getViewBinding().bidingItemsTips.visibility = View.GONE
                            getViewBinding().bidingInfoName.text = auctionInfo?.content
                            getViewBinding().bidingInfoDesc.text = auctionInfo?.times
                            getViewBinding().bidingGoodsGap.visibility = View.GONE
                            getViewBinding().bidingGoodsAction.visibility = View.GONE
                            getViewBinding().bidingGoodsIcon.visibility = View.VISIBLE
                            getViewBinding().bidingGoodsName.visibility = View.VISIBLE
                            Glide.with(getViewBinding().bidingGoodsIcon)
                                    .load(auctionInfo?.gift?.icon)
                                    .into(getViewBinding().bidingGoodsIcon)
                            getViewBinding().bidingGoodsName.text =
                                    "${auctionInfo?.gift?.name}x${auctionInfo?.count}"
                            // Once the item is complete, the action button is hidden and its
                            // handler does nothing.
                            getViewBinding().bidingGoodsAction.onClick {
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            "normal" -> {
                // Ordinary viewers bid in fixed steps; they see no item editing and no stage
                // control.
                getViewBinding().actionNextStage.visibility = View.GONE
                getViewBinding().bidingGoodsAction.visibility = View.GONE
                when (stage) {
                    "prepare" -> {
                        getViewBinding().actionBiding1.visibility = View.GONE
                        getViewBinding().actionBiding10.visibility = View.GONE
                        getViewBinding().bidingMineBid.visibility = View.GONE
                        getViewBinding().bidingInfoName.text = "无"
                        getViewBinding().bidingInfoDesc.text = ""
                        getViewBinding().bidingGoodsIcon.visibility = View.GONE
                        getViewBinding().bidingGoodsAction.visibility = View.GONE
                        getViewBinding().bidingGoodsName.visibility = View.GONE
                        getViewBinding().bidingGoodsGap.text = "无"
                        getViewBinding().bidingGoodsGap.visibility = View.VISIBLE
                    }
                    "resulting", "bidding" -> {
                        // The bid buttons are shown and wired before the completeness check, which
                        // hides them again while the item is incomplete.
                        getViewBinding().actionBiding1.visibility = View.VISIBLE
                        getViewBinding().actionBiding10.visibility = View.VISIBLE
                        getViewBinding().actionBiding1.onClick {
                            viewModel.roomId?.apply {
                                // Each press sends a single step of 1 to the view model; the
                                // button below sends 10. No total is kept here.
                                viewModel.addAuctionPrice(this, 1)
                            }
                        }
                        getViewBinding().actionBiding10.onClick {
                            viewModel.roomId?.apply {
                                viewModel.addAuctionPrice(this, 10)
                            }
                        }
                        if (auctionInfo?.isComplete == false) {
                            getViewBinding().bidingItemsTips.visibility = View.VISIBLE
                            getViewBinding().actionBiding1.visibility = View.GONE
                            getViewBinding().actionBiding10.visibility = View.GONE
                            getViewBinding().bidingInfoName.text = "无"
                            getViewBinding().bidingInfoDesc.text = ""
                            getViewBinding().bidingGoodsIcon.visibility = View.GONE
                            getViewBinding().bidingGoodsName.visibility = View.GONE
                            getViewBinding().bidingGoodsGap.text = "无"
                            getViewBinding().bidingGoodsGap.visibility = View.VISIBLE
                        } else {
                            getViewBinding().bidingItemsTips.visibility = View.GONE
                            getViewBinding().actionBiding1.visibility = View.VISIBLE
                            getViewBinding().actionBiding10.visibility = View.VISIBLE
                            getViewBinding().bidingInfoName.text = auctionInfo?.content
                            getViewBinding().bidingInfoDesc.text = auctionInfo?.times
                            getViewBinding().bidingGoodsGap.visibility = View.GONE
                            getViewBinding().bidingGoodsAction.visibility = View.GONE
                            getViewBinding().bidingGoodsIcon.visibility = View.VISIBLE
                            getViewBinding().bidingGoodsName.visibility = View.VISIBLE
                            Glide.with(getViewBinding().bidingGoodsIcon)
                                    .load(auctionInfo?.gift?.icon)
                                    .into(getViewBinding().bidingGoodsIcon)
                            getViewBinding().bidingGoodsName.text =
                                    "${auctionInfo?.gift?.name}x${auctionInfo?.count}"
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Attaches the adapter, starts observing the bid count, and draws the initial rank list, which
     * is three placeholders until a board page arrives.
     */
    override fun onViewReady(
            view: View,
            savedInstanceState: Bundle?
    ) {
        getViewBinding().bidingRankList.adapter = getRankListAdapter()
        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        viewModel.count.observe(this, Observer {
            showMyBidCount(it)
        })
        updateRankList()
    }

    override fun createStageView(): View {
        // First access inflates the layout and builds the binding, so the base class and later
        // callers share one view tree.
        return getViewBinding().root
    }

    /**
     * Entering prepare forgets the seated user before redrawing, so the item tips stay hidden
     * until showTypeF reports a real user again.
     */
    override fun updateCode(stage: String) {
        this.stage = stage
        if (stage == "prepare") {
            hasAuctionedUser = false
        }
        updateStageUI()
    }

    /**
     * A count of zero or less hides the label; a count of 3 shows "我的出价:3个".
     */
    private fun showMyBidCount(bidCount: Int) {
        if (bidCount > 0) {
            getViewBinding().bidingMineBid.visibility = View.VISIBLE
            getViewBinding().bidingMineBid.text = "我的出价:${bidCount}个"
        } else {
            getViewBinding().bidingMineBid.visibility = View.GONE
        }
    }

    /**
     * The host hint shows only while the auctioneer seat holds the nobody user.
     */
    override fun showStageState(data: AuctioneerPage) {
        if (data.user.isNobody()) {
            getViewBinding().bidingHostInfo.visibility = View.VISIBLE
        } else {
            getViewBinding().bidingHostInfo.visibility = View.GONE
        }
    }

    override fun onText(role: String) {
        // Stored before redrawing, because updateStageUI reads role and stage from fields.
        this.role = role
        updateStageUI()
    }

    override fun showRoom(room: Room) {
    }

    override fun onFrameProduct(headFrameProductEvent: HeadFrameProductEvent) {
        try {
            // The work is posted 100 ms later on the decoration view; the try only guards the
            // posting, so errors raised inside updateHeadFrames happen later and outside it.
            getViewBinding().auctionedUserDecoration.postDelayed({
                updateHeadFrames(headFrameProductEvent, this)
            }, 100)
        } catch (e: Exception) {
            // Any exception during posting is reported as a toast carrying its message.
            ToastHelper.getInstance().showToast("headFrameProductEventObserver ${e.message}", true)
        }
    }

    /**
     * A real user gets a rounded avatar, a white name and a click that posts a
     * RoomClickDownSeatEvent. The nobody user gets the empty seat image, a dimmed label and a
     * click that asks the view model for the seat. No redraw happens here, so the tips change on
     * the next updateStageUI.
     */
    override fun showTypeF(item: AuctionedUserPage) {
        this.auctionedUser = item.user
        if (!item.user.isNobody) {
            hasAuctionedUser = true
            Glide.with(getViewBinding().auctionedUserAvatar)
                    .load(item.user.avatar)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DisplayUtil.dpToPx(4f))))
                    .into(getViewBinding().auctionedUserAvatar)
            getViewBinding().auctionedUserName.text = item.user.name
            // The colour is ARGB hex: #ffffffff is opaque white, and the #99ffffff used below is
            // white at alpha 0x99, about 60 percent.
            getViewBinding().auctionedUserName.setTextColor(Color.parseColor("#ffffffff"))
            getViewBinding().auctionedUserAvatar.onClick {
                RoomClickDownSeatEvent(item.user).post()
            }
        } else {
            hasAuctionedUser = false
            Glide.with(getViewBinding().auctionedUserAvatar)
                    .load(R.drawable.icon_empty_auction_seat)
                    .into(getViewBinding().auctionedUserAvatar)
            getViewBinding().auctionedUserName.text = "虚位以待"
            getViewBinding().auctionedUserName.setTextColor(Color.parseColor("#99ffffff"))
            getViewBinding().auctionedUserAvatar.onClick {
                viewModel.roomId?.apply {
                    // The view model is asked for the seat with this fixed seat type, and only
                    // when a room id is known.
                    viewModel.setAuctionSeat(this, "BOOTH_ABILITIES_AUCTION")
                }
            }
        }
    }

    override fun showFrameProduct(headFrameProductEvent: HeadFrameProductEvent) {
    }

    override fun showTypeC(data: AuctionItemsPage) {
        this.auctionInfo = data
        updateStageUI()
    }

    override fun showTypeB(data: AuctionBoardPage) {
        this.auctionBoard = data
        updateStageUI()
    }

    /**
     * The event list needs more than two frames: index 1 decorates the auctioned user, and index i
     * + 2 goes to rank row i. Example: with 5 frames, the seat gets frame 1, three frames are
     * stored, and rows 0 to 2 get frames 2 to 4.
     */
    private fun updateHeadFrames(
            headFrameProductEvent: HeadFrameProductEvent,
            auctionStageFragment1: LantaRenAuctionStageFragment1
    ) {
        headFrameProductEvent.list.run {
            if (size > 2) {
                // Frame at index 1 belongs to the auctioned user, the ones from index 2 on to the ranked bidders
                auctionStageFragment1.getViewBinding().auctionedUserDecoration.applyDecoration(get(1).uniqueKey)
                auctionStageFragment1.headFrameProducts = headFrameProductEvent.list.subList(
                        2,
                        size
                ).toMutableList()
                // A row whose index + 2 passes the end of the list throws
                // IndexOutOfBoundsException, which is swallowed, so that row keeps its old note.
                // Only rows whose key changed are redrawn.
                auctionStageFragment1.getRankListAdapter().data?.forEachIndexed { index, boardEntry ->
                    try {
                        if (boardEntry.note != get(index + 2).uniqueKey) {
                            boardEntry.note = get(index + 2).uniqueKey
                            auctionStageFragment1.getRankListAdapter().notifyItemChanged(index)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun showStringSet(
            data: Set<String>
    ) {
        // A row plays only for the auctioned user's uid and only when the ripple is idle, so
        // repeated reports during a play do not restart it; the nobody user stops and hides it.
        data.forEach {
            if (it == auctionedUser?.uid && auctionedUser != null && !getViewBinding().ripple.isAnimating) {
                if (auctionedUser?.isNobody == true) {
                    getViewBinding().ripple.cancelAnimation()
                    getViewBinding().ripple.visibility = View.GONE
                } else {
                    getViewBinding().ripple.visibility = View.VISIBLE
                    getViewBinding().ripple.setAnimation("voice_active.json")
                    getViewBinding().ripple.repeatCount = 1
                    getViewBinding().ripple.playAnimation()
                }
            }
        }
    }

    override fun showTypeD(data: AuctionResultPage) {
    }

    /**
     * Binds one ranking row from a board entry: a placeholder or a real bidder, the leader's label
     * background, and the frame key stored in note.
     */
    inner class RankListUserAdapter :
            BaseQuickAdapter<AuctionBoardPage.BoardEntry, BaseViewHolder>(
                    R.layout.item_auction_biding_ranking
            ) {
        override fun convert(
                helper: BaseViewHolder,
                item: AuctionBoardPage.BoardEntry
        ) {
            helper.itemView.run {
                // Placeholder rows hide the count label and get a handler that does nothing.
                if (item.user.isNobody) {
                    bidingRankListDesc.visibility = View.GONE
                    Glide.with(context)
                            .load(R.drawable.icon_empty_auction_seat)
                            .into(bidingRankListAvatar)
                    bidingRankListName.text = "虚位以待"
                    bidingRankListName.setTextColor(Color.parseColor("#99ffffff"))
                    bidingRankListDesc.text = ""
                    onClick {
                    }
                } else {
                    bidingRankListDesc.visibility = View.VISIBLE
                    // The selected flag set by updateRankList picks the leader's label background.
                    if (item.selected) {
                        bidingRankListDesc.background =
                                getDrawableRes(R.drawable.shape_voice_room_auction_rank_label2)
                    } else {
                        bidingRankListDesc.background =
                                getDrawableRes(R.drawable.shape_voice_room_auction_rank_label1)
                    }
                    Glide.with(context)
                            .load(item.user.avatar)
                            .apply(RequestOptions.bitmapTransform(
                                    RoundedCorners(DisplayUtil.dpToPx(4f))
                            ))
                            .into(bidingRankListAvatar)
                    bidingRankListName.text = item.user.name
                    bidingRankListName.setTextColor(Color.parseColor("#ffffffff"))
                    // Example: a count of 12 shows "12个".
                    bidingRankListDesc.text = "${item.count}个"
                    onClick {
                        RoomClickDownSeatEvent(item.user).post()
                    }
                }
                // The frame is applied for placeholders too, so an empty row still shows any frame
                // key assigned to its position.
                helper.itemView.auctionedUserDecoration.applyDecoration(item.note)
            }
        }
    }
}
