/*
 * Shows a voice room's auction panel: the auctioneer's avatar and name, a seat grid, three stage
 * labels and a two-page stage pager. Data comes from two activity-scoped view models through
 * LiveData observers registered with observeForever in onAttach and removed in onDetach, so
 * callbacks can arrive before onCreateView, and the lazily inflated binding is built by whichever
 * touches it first. Room data fills the seat list, speaking tags refresh seats and the auctioneer
 * ripple, the auctioneer page fills the host area, the status string shows or hides timeText, and
 * the sync token moves the pager and stage labels. The fields preparing, transformationPlayed,
 * hasAuctioneer and updatingSeats carry state between these callbacks.
 */
package com.obvovik.lanling.feature.room.fragment.auction

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.weldeto.haitangjiaoyou.R
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.obvovik.base.model.User
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.model.SeatInfo
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import common.list.diff.BaseDiffFactory
import app.base.dialog.TrackedFragment
import app.databinding.HomeTabBinding
import app.room.share.adapter.SeatInfoDiffFactory
import auction.room.sync.AuctioneerPage
import com.client.main.feature.room.item.SeatItem
import app.room.message.viewmodel.RoomMessageViewModel
import app.router.LinkRouter
import app.util.CommonUtils
import display.DisplayUtil
import executor.MainHandler

class LantaRenAuctionFragment : TrackedFragment() {

    // Inflates the layout and binds its views, failing on the first missing one
    private val binding: HomeTabBinding by lazy {
        // Inflated with no parent; onCreateView returns this root, and an observer firing during
        // onAttach can trigger this inflation before the view is requested.
        val view = layoutInflater.inflate(R.layout.fragment_voice_room_auction, null, false)
        val coverImage = view.findViewById<ImageView>(R.id.auctionnerAvatar)
            ?: throw NullPointerException("Missing required view with ID: auctionnerAvatar")
        val titleText = view.findViewById<TextView>(R.id.auctionnerName)
            ?: throw NullPointerException("Missing required view with ID: auctionnerName")
        val lazyLayout = view.findViewById<DecorationLazyLayout>(R.id.auctionnerUserDecoration)
            ?: throw NullPointerException("Missing required view with ID: auctionnerUserDecoration")
        val nameText = view.findViewById<TextView>(R.id.bidingName)
            ?: throw NullPointerException("Missing required view with ID: bidingName")
        val timeText = view.findViewById<TextView>(R.id.endGame)
            ?: throw NullPointerException("Missing required view with ID: endGame")
        val gamePanel = view.findViewById<QMUILinearLayout>(R.id.game_panel)
            ?: throw NullPointerException("Missing required view with ID: gamePanel")
        val hostName = view.findViewById<TextView>(R.id.hostName)
            ?: throw NullPointerException("Missing required view with ID: hostName")
        val hostWarning = view.findViewById<TextView>(R.id.hostWarning)
            ?: throw NullPointerException("Missing required view with ID: hostWarning")
        val countThree = view.findViewById<TextView>(R.id.preparationName)
            ?: throw NullPointerException("Missing required view with ID: preparationName")
        val countFour = view.findViewById<TextView>(R.id.resultingName)
            ?: throw NullPointerException("Missing required view with ID: resultingName")
        val animOne = view.findViewById<LottieAnimationView>(R.id.ripple)
            ?: throw NullPointerException("Missing required view with ID: ripple")
        val countFive = view.findViewById<TextView>(R.id.rules)
            ?: throw NullPointerException("Missing required view with ID: rules")
        val itemList = view.findViewById<RecyclerView>(R.id.seat_recyclerview)
            ?: throw NullPointerException("Missing required view with ID: seatRecyclerview")
        val animTwo = view.findViewById<LottieAnimationView>(R.id.stageTransformation)
            ?: throw NullPointerException("Missing required view with ID: stageTransformation")
        val pager = view.findViewById<ViewPager2>(R.id.stageViewPager)
            ?: throw NullPointerException("Missing required view with ID: stageViewPager")
        // The root is cast to ConstraintLayout, so the layout's root element must be one or this
        // throws ClassCastException.
        HomeTabBinding(
            view as ConstraintLayout, coverImage,
            titleText, lazyLayout, nameText, timeText, gamePanel,
            hostName, hostWarning, countThree, countFour, animOne,
            countFive, itemList, animTwo, pager
        )
    }

    /**
     * Obtained from the activity's ViewModelProvider, so the instance outlives this fragment and
     * is shared with other fragments of the same activity.
     */
    private val lantaRenViewModel: RoomMessageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RoomMessageViewModel::class.java)
    }

    private val auctionRoomInfoViewModel: AuctionRoomInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)
    }

    /**
     * Holds the current seats; the speaking and announcer observers read its list and use
     * positions in it for notifyItemChanged.
     */
    private val seatAdapter = SeatInfoDiffFactory()

    /**
     * Set once a non-empty auctioneer has been seen and never cleared here, so hostWarning only
     * appears when an auctioneer seat becomes empty after having been filled.
     */
    private var hasAuctioneer = false
    /**
     * With preparing, ensures the transformation animation plays only on a prepare-to-bidding
     * change, once per prepare phase.
     */
    private var transformationPlayed = false
    private var preparing = false
    /**
     * Last auctioneer user from auctioneerObserver; speakingObserver compares its uid with the
     * speaking set.
     */
    private var auctioneer: User? = null
    /**
     * True while a submitted seat list has not finished applying; volatile so the clear in
     * onSubmitted is seen by code reading it on another thread.
     */
    @Volatile
    private var updatingSeats = false

    /**
     * Returns the lazily built binding's root, which may already exist if an observer used binding
     * during onAttach.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.rootLayout

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        seatAdapter.register(0, null, SeatItem::class.java, 8)
        // No item animator, so the frequent payload refreshes from speaking and announcer updates
        // redraw seats without change animations.
        binding.itemList.itemAnimator = null
        binding.itemList.setItemViewCacheSize(8)
        binding.itemList.adapter = seatAdapter

        // The pager is driven only by stageObserver; with user input disabled below, swipes cannot
        // move it.
        binding.pager.adapter = StageAdapter(requireActivity())
        binding.pager.setPageTransformer(StagePageTransformer())
        binding.pager.isUserInputEnabled = false
        // Starts loading auction data; results arrive through the observers attached in onAttach.
        auctionRoomInfoViewModel.loadAuctionAllInfo()

        // Opens the rules link only when the fragment still has an activity and the view model has
        // a ruleUrl; otherwise the tap does nothing.
        CommonUtils.setOnClickListener(binding.countFive) {
            activity?.let {
                auctionRoomInfoViewModel.ruleUrl?.let { url ->
                    LinkRouter.Navigator.open(it, url)
                }
            }
        }
    }

    /**
     * Shrinks and fades neighbouring pages: scale falls from 1 at the centre to a floor of 0.85,
     * and alpha follows scale linearly from 1 down to 0.5.
     */
    private inner class StagePageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val pageWidth = page.width
            val pageHeight = page.height
            when {
                // More than one page to the left, so the page is hidden.
                position < -1 -> {
                    page.alpha = 0F
                }
                position <= 1 -> {
                    // Example: position 0.1 gives scale 0.9, and alpha becomes 0.5 + (0.05 / 0.15)
                    // * 0.5, about 0.67; from position 0.15 outward the scale stays at 0.85 and
                    // alpha at 0.5.
                    val scaleFactor = Math.max(0.85F, 1 - Math.abs(position))
                    val vertMargin = pageHeight * (1 - scaleFactor) / 2
                    // Example: width 1000, height 400, scale 0.85 gives horzMargin 75 and
                    // vertMargin 30, so translationX is 60 for the left page and -60 for the right.
                    val horzMargin = pageWidth * (1 - scaleFactor) / 2
                    // Pages on the left move right and pages on the right move left, pulling the
                    // shrunken pages toward the centre.
                    page.translationX = if (position < 0) {
                        horzMargin - vertMargin / 2
                    } else {
                        -horzMargin + vertMargin / 2
                    }

                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor

                    page.alpha = (0.5f +
                            ((scaleFactor - 0.85f) / (1 - 0.85f)) * (1 - 0.5f))
                }
                else -> page.alpha = 0F
            }
        }
    }

    /**
     * Exactly two pages: page 0 is used for the prepare and bidding stages, page 1 for resulting.
     */
    private inner class StageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa.supportFragmentManager, fa.lifecycle) {
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> LantaRenAuctionStageFragment1()
                else -> LantaRenAuctionStageFragment2()
            }
        }
    }

    /**
     * The observers use observeForever, which is not tied to a lifecycle, so each one added in
     * onAttach must be removed here or it keeps running and holding this fragment.
     */
    override fun onDetach() {
        super.onDetach()
        lantaRenViewModel.roomData.removeObserver(roomObserver)
        lantaRenViewModel.announcerData.removeObserver(announcerEventObserver)
        lantaRenViewModel.tagsData.removeObserver(speakingObserver)
        lantaRenViewModel.headFrameSelectData.removeObserver(headFrameObserver)
        auctionRoomInfoViewModel.auctioneerInfo.removeObserver(auctioneerObserver)
        auctionRoomInfoViewModel.auctionStatus.removeObserver(roleObserver)
        auctionRoomInfoViewModel.syncToken.removeObserver(stageObserver)
    }

    /**
     * observeForever delivers a LiveData's current value at once if it has one, so these callbacks
     * may run now and inflate binding before the view is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        lantaRenViewModel.roomData.observeForever(roomObserver)
        lantaRenViewModel.announcerData.observeForever(announcerEventObserver)
        lantaRenViewModel.tagsData.observeForever(speakingObserver)
        lantaRenViewModel.headFrameSelectData.observeForever(headFrameObserver)
        auctionRoomInfoViewModel.auctioneerInfo.observeForever(auctioneerObserver)
        auctionRoomInfoViewModel.auctionStatus.observeForever(roleObserver)
        auctionRoomInfoViewModel.syncToken.observeForever(stageObserver)
    }

    /**
     * Also records the room id that the click handlers for taking the seat and refreshing the
     * auction need; before the first room arrives those taps do nothing.
     */
    private val roomObserver = Observer<Room> { room ->
        room?.let {
            auctionRoomInfoViewModel.roomId = it.roomInfo.roomId
            // Set before submitting and cleared in the completion callback, so speakingObserver
            // leaves the list alone while the diff is applied.
            this.updatingSeats = true
            seatAdapter.submitList(it.seatList, object : BaseDiffFactory.StrangerListCallback() {
                override fun onSubmitted() {
                    updatingSeats = false
                }
            })
        }
    }

    /**
     * Finds every occupied seat whose user matches the event's user and stores the event's svga
     * key, or an empty string when it has none.
     */
    private val announcerEventObserver = Observer<AVRoomGameAnnouncerEvent> { event ->
        event?.let {
            val items = seatAdapter.list
            items?.forEachIndexed { index, item ->
                val seatInfo = item as SeatInfo?
                seatInfo?.let {
                    if (!seatInfo.user.isNobody() && seatInfo.user.uid == event.user.uid) {
                        seatInfo.svgaKey = event.svga ?: ""
                        // Only a non-empty key triggers a refresh, so an event without a key
                        // clears the stored key but leaves the seat as drawn.
                        if (!TextUtils.isEmpty(seatInfo.svgaKey)) {
                            seatAdapter.notifyItemChanged(index, 111)
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the change notification to the main handler instead of sending it immediately.
     */
    private fun refreshSeat(index: Int) {
        MainHandler.instance.post {
            seatAdapter.notifyItemChanged(index, 222)
        }
    }

    /**
     * First restarts the auctioneer ripple when the auctioneer's uid is in the set, then updates
     * each seat's speaking flag.
     */
    private val speakingObserver = Observer<Set<String>> { uids ->
        uids?.let {
            uids.forEach { uid ->
                if (uid == auctioneer?.uid) {
                    auctioneer?.let { auctioneer ->
                        if (binding.animOne.isAnimating) {
                            return@let
                        }

                        if (auctioneer.isNobody()) {
                            binding.animOne.cancelAnimation()
                            binding.animOne.visibility = View.GONE
                        } else {
                            binding.animOne.visibility = View.VISIBLE
                            binding.animOne.setAnimation("voice_active.json")
                            // repeatCount 1 plays the animation twice before it stops.
                            binding.animOne.repeatCount = 1
                            binding.animOne.playAnimation()
                        }
                    }
                }
            }

            // Skips the seat update while a list submission is in progress, so flags are not
            // written into items that are being replaced.
            if (updatingSeats) return@Observer

            this.updatingSeats = true
            val items = seatAdapter.list
            // Only seats that are speaking now or were speaking before are refreshed; for example,
            // a seat that stops speaking is redrawn, and a seat silent in both updates is skipped.
            items.forEachIndexed { index, item ->
                val wasSpeaking = item.speaking
                item.speaking = uids.contains(item.user.uid)
                if (item.speaking || wasSpeaking) {
                    refreshSeat(index)
                }
            }
            this.updatingSeats = false
        }
    }

    /**
     * Uses only the first product's uniqueKey, so the event's list must hold at least one entry.
     */
    private val headFrameObserver = Observer<HeadFrameProductEvent> { event ->
        event?.let {
            binding.lazyLayout.scheduleLoad((event.list.get(0) as HeadFrameProductEvent.HeadFrameProduct).uniqueKey)
        }
    }

    /**
     * Stores the user for speakingObserver, then switches the host area between the user's details
     * and an empty-seat state.
     */
    private val auctioneerObserver = Observer<AuctioneerPage> { info ->
        info.let {
            auctioneer = info.user
            if (!info.user.isNobody()) {
                hasAuctioneer = true
                binding.hostWarning.visibility = View.GONE
                // Avatar is drawn with corners rounded by 4dp; tapping it posts a
                // RoomClickDownSeatEvent for this user.
                Glide.with(binding.coverImage).load(info.user.avatar).apply(RequestOptions.bitmapTransform(RoundedCorners(DisplayUtil.dpToPx(4F)))).into(binding.coverImage)
                binding.titleText.text = info.user.name
                CommonUtils.setOnClickListener(binding.coverImage) {
                    RoomClickDownSeatEvent(info.user).post()
                }
            } else {
                // The warning is shown only if a host was seen earlier, not when the seat has been
                // empty from the start.
                if (hasAuctioneer) {
                    binding.hostWarning.visibility = View.VISIBLE
                }
                Glide.with(binding.coverImage).load(R.drawable.room_seat_placeholder_icon).into(binding.coverImage)
                binding.titleText.text = "\u865a\u4f4d\u4ee5\u5f85"
                CommonUtils.setOnClickListener(binding.coverImage) {
                    // Tapping the empty seat asks to take it for the current room; before a room
                    // id is known the tap does nothing.
                    auctionRoomInfoViewModel.roomId?.let {
                        auctionRoomInfoViewModel.setAuctionSeat(it, "BOOTH_ABILITIES_AUCTION_OWNER")
                    }
                }
            }
        }
    }

    /**
     * Only the "auctioneer" role shows timeText and makes it refresh the auction for the current
     * room; every other value, known or not, hides it.
     */
    private val roleObserver = Observer<String> { role ->
        when (role) {
            "auctioneer" -> {
                binding.timeText.visibility = View.VISIBLE
                CommonUtils.setOnClickListener(binding.timeText) {
                    auctionRoomInfoViewModel.roomId?.let {
                        auctionRoomInfoViewModel.refreshAuction(it)
                    }
                }
            }
            "auctionedUser" -> {
                binding.timeText.visibility = View.GONE
            }
            "normal" -> {
                binding.timeText.visibility = View.GONE
            }
            else -> {
                binding.timeText.visibility = View.GONE
            }
        }
    }

    /**
     * Maps the sync token to a pager page and to which of the three stage labels are highlighted:
     * prepare lights the first, bidding the first two, resulting all three.
     */
    private val stageObserver = Observer<String> { stage ->
        when (stage) {
            "bidding" -> {
                binding.animTwo.visibility = View.VISIBLE
                // Example: prepare then bidding plays the transformation once; a second bidding,
                // or bidding with no prepare before it, does not, because preparing is false.
                if (!transformationPlayed && preparing) {
                    transformationPlayed = true
                    LottieCompositionFactory.fromAsset(requireContext(), "airbnb_loader/voice_room_auction_tranformation.json", "VOICE_ROOM_AUCTION_TRANFORMATION").addListener(transAnimObserver)
                }
                preparing = false
                binding.pager.visibility = View.VISIBLE
                binding.pager.setCurrentItem(0, true)
                // Active labels get the active background and opaque white text; inactive ones get
                // the inactive background and partly transparent white.
                binding.countThree.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_active)
                binding.nameText.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_active)
                binding.countFour.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_inactive)
                binding.countThree.setTextColor(Color.parseColor("#ffffff"))
                binding.nameText.setTextColor(Color.parseColor("#ffffff"))
                binding.countFour.setTextColor(Color.parseColor("#66ffffff"))
            }
            "resulting" -> {
                // animTwo keeps whatever visibility bidding or prepare last gave it.
                preparing = false
                binding.pager.visibility = View.VISIBLE
                binding.pager.setCurrentItem(1, true)
                binding.countThree.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_active)
                binding.nameText.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_active)
                binding.countFour.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_active)
                binding.countThree.setTextColor(Color.parseColor("#ffffff"))
                binding.nameText.setTextColor(Color.parseColor("#ffffff"))
                binding.countFour.setTextColor(Color.parseColor("#ffffff"))
            }
            "prepare" -> {
                // Resets both flags so the next bidding can play the transformation again.
                binding.animTwo.visibility = View.GONE
                preparing = true
                transformationPlayed = false
                binding.pager.visibility = View.VISIBLE
                binding.pager.setCurrentItem(0, true)
                binding.countThree.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_active)
                binding.nameText.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_inactive)
                binding.countFour.background = CommonUtils.getDrawableRes(R.drawable.label_voice_room_panel_stage_inactive)
                binding.countThree.setTextColor(Color.parseColor("#ffffff"))
                binding.nameText.setTextColor(Color.parseColor("#66ffffff"))
                binding.countFour.setTextColor(Color.parseColor("#66ffffff"))
            }
            else -> {
                // Any other token hides the pager but keeps its space in the layout.
                binding.pager.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Runs when the composition has loaded and plays it once on animTwo, since repeatCount 0 means
     * no repeats.
     */
    private val transAnimObserver = LottieListener<LottieComposition> { composition ->
        binding.animTwo.setComposition(composition)
        binding.animTwo.repeatCount = 0
        binding.animTwo.playAnimation()
    }
}
