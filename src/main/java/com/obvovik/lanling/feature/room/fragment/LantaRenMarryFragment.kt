/*
 * Shows a voice room's matchmaking seats in two lists, three seats on top and the rest below, and
 * keeps them in step with the activity-scoped RoomMessageViewModel. Four LiveData observers
 * receive room, game-announcer, speaking-set and head-frame updates; they are registered with
 * observeForever in onAttach and onViewReady and removed in onDestroyView. Room updates replace
 * both seat lists, while the other three edit seat objects already in the lists and refresh single
 * rows with a payload. The updatingSeats flag is raised while room submissions are pending, and
 * speaking updates are skipped in that time. A countdown under one hour ticks each second and
 * reports its end for the current room id.
 */
package com.obvovik.lanling.feature.room.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.feature.room.data.auction.SimpleResult
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import app.util.CommonUtils
import app.base.dialog.TrackedFragment
import e.i0.app.config.ApiUrls
import app.databinding.ConstraintRecyclerPairBinding
import app.room.event.WeddingEventHandler
import app.room.event.SpacingItemDecoration
import app.room.adapter.RoomSeatMarryViewHolder
import app.room.adapter.MarrySeatViewHolder
import app.room.message.viewmodel.RoomMessageViewModel
import app.room.share.adapter.SeatInfoDiffFactory
import app.moment.photo.CollectionUtils
import common.list.diff.BaseDiffFactory
import app.main.core.ui.list.recycler.diff.DiffSubmission
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import executor.MainHandler
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 语音房相亲界面
 *
 */
class LantaRenMarryFragment : TrackedFragment() {
    /**
     * Inflated once, on first access, from the fragment's layoutInflater, so every onCreateView
     * returns the same view tree.
     */
    val viewBinding: ConstraintRecyclerPairBinding by lazy {
        ConstraintRecyclerPairBinding.inflate(layoutInflater)
    }
    /** The seat view binding, as the wedding event handler reads it. */
    fun getBinding() = viewBinding

    /**
     * Scoped to the activity, so this fragment shares the instance and its LiveData with other
     * components of the same activity.
     */
    val lantaRenViewModel: RoomMessageViewModel by lazy { ViewModelProvider(requireActivity()).get(RoomMessageViewModel::class.java) }
    /**
     * Also activity-scoped; the room listener writes the room id into it, and onViewReady starts
     * its auction info load.
     */
    private val auctionRoomInfoViewModel: AuctionRoomInfoViewModel by lazy { ViewModelProvider(requireActivity()).get(AuctionRoomInfoViewModel::class.java)}
    /**
     * 座位控件
     */
    private var topSeatAdapter: SeatInfoDiffFactory = SeatInfoDiffFactory()
    /**
     * Holds seats from index 3 on, while topSeatAdapter holds indices 0 to 2.
     */
    private var bottomSeatAdapter: SeatInfoDiffFactory = SeatInfoDiffFactory()

    /**
     * 麦位更新锁
     */
    @Volatile
    private var updatingSeats = false

    /**
     * Set from each non-null room update and null until then; the charm click and the countdown
     * end do nothing while it is null.
     */
    private var roomId:String?=null
    /**
     * Only one countdown runs at a time, because a new start disposes the previous subscription
     * first.
     */
    private var countdownSubscription: Disposable? = null

    /**
     * 倒计时（毫秒），不足一小时才开始计时
     */
    fun startCountdown(millis: Long) {
        // A value of an hour or more starts nothing and leaves any running countdown alone.
        if (millis >= 3600_000L) return
        var currentTime = millis
        countdownSubscription?.dispose()
        // Ticks begin at once and then come every second on the main thread. Each tick subtracts
        // 1000 before checking, so with millis 3000 the text shows the count for 2 and then 1
        // second, and the third tick ends it.
        countdownSubscription = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { i ->
                currentTime -= 1000
                if (currentTime <= 0) {
                    countdownSubscription?.dispose()
                    viewBinding.tvTime.visibility = View.GONE
                    // The end is reported only when a room id is known, and the request result is
                    // not read here.
                    roomId?.apply {
                        RequestBuilder.create(SimpleResult::class.java).setRequestUrl(ApiUrls.COUNTDOWN_END_URL)
                            .addQueryData("roomId",this)
                            .enqueue()
                    }
                } else {
                    // Seconds come from integer division, so 2500 ms left shows as 2.
                    viewBinding.tvTime.text=CollectionUtils.formatCountdown(currentTime/1000)
                    viewBinding.tvTime.visibility = View.VISIBLE
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // observeForever follows no lifecycle, so these listeners keep receiving updates until
        // they are removed here.
        this.lantaRenViewModel.roomData.removeObserver(roomListener)
        this.lantaRenViewModel.announcerData.removeObserver(gameAnnouncerListener)
        this.lantaRenViewModel.tagsData.removeObserver(speakingListener)
        this.lantaRenViewModel.headFrameData.removeObserver(headFrameListener)
        countdownSubscription?.dispose()
    }

    /**
     * 房间信息变化时
     */
    private val roomListener = Observer<Room> { room ->
        if (room != null) {
            this.roomId=room.roomInfo.roomId
            this.auctionRoomInfoViewModel.roomId=room.roomInfo.roomId
            // Raised before both submissions and cleared in each submission's onSubmitted
            // callback.
            updatingSeats = true

            // Indices 0 to 2 go to the top list and the rest go to the bottom list, so 11 seats
            // split into 3 and 8.
            val list = room.seatList.filterIndexed { index, seatInfo -> index <= 2 }
            topSeatAdapter.differ.submit(DiffSubmission.create(list, object : BaseDiffFactory.StrangerListCallback() {
                override fun onSubmitted() {
                    updatingSeats = false
                }
            }))

            val bottomList = room.seatList.filterIndexed { index, seatInfo -> index > 2 }
            bottomSeatAdapter.differ.submit(DiffSubmission.create(bottomList, object : BaseDiffFactory.StrangerListCallback() {
                override fun onSubmitted() {
                    updatingSeats = false
                }
            }))
        }
    }

    /**
     * 游戏播报监听
     */
    private val gameAnnouncerListener = Observer<AVRoomGameAnnouncerEvent> { event ->
        if (event != null) {
            // Each seat whose occupant uid matches gets the event's svga key, or an empty key when
            // the event has none. Only a non-empty key triggers a row refresh with payload 111.
            this.topSeatAdapter.list?.forEachIndexed { index, it ->
                if (it != null && !it.user.isNobody && it.user.uid == event.user.uid) {
                    it.svgaKey = event.svga ?: ""
                    if (TextUtils.isEmpty(it.svgaKey).not()) {
                        this.topSeatAdapter.notifyItemChanged(index, 111)
                    }
                }
            }

            // Same matching as for the top list, applied to the bottom seats.
            this.bottomSeatAdapter.list?.forEachIndexed { index, it ->
                if (it != null && !it.user.isNobody && it.user.uid == event.user.uid) {
                    it.svgaKey = event.svga ?: ""
                    if (TextUtils.isEmpty(it.svgaKey).not()) {
                        this.bottomSeatAdapter.notifyItemChanged(index, 111)
                    }
                }
            }
        }
    }

    /**
     * 讲话人变化监听
     */
    private val speakingListener = Observer<Set<String>> { speakUids ->
        if (speakUids == null) return@Observer
        // A speaking set that arrives while a room submission is pending is dropped, not queued;
        // the next set is applied.
        if (updatingSeats) return@Observer

        updatingSeats = true
        // Every seat's speaking flag is rewritten, and a refresh with payload 222 is posted to the
        // main handler for seats speaking now or that have just stopped.
        this.topSeatAdapter.list.forEachIndexed { index, seatInfo ->
            val wasSpeaking = seatInfo.speaking
            seatInfo.speaking = speakUids.contains(seatInfo.user.uid)
            if (seatInfo.speaking || wasSpeaking) {
                // The refresh is posted rather than run inline, so it runs on the main handler
                // after this observer returns.
                MainHandler.handler.post { this.topSeatAdapter.notifyItemChanged(index, 222) }
            }
        }
        this.bottomSeatAdapter.list.forEachIndexed { index, seatInfo ->
            val wasSpeaking = seatInfo.speaking
            seatInfo.speaking = speakUids.contains(seatInfo.user.uid)
            if (seatInfo.speaking || wasSpeaking) {
                MainHandler.handler.post { this.bottomSeatAdapter.notifyItemChanged(index, 222) }
            }
        }
        updatingSeats = false
    }

    /**
     * *头像框监听
     */
    private val headFrameListener = Observer<HeadFrameProductEvent> { t ->
        try {
            // The head-frame work is delayed 100 ms on the bottom list's view. Only exceptions
            // from posting are caught here, because applyHeadFrames runs later, outside this try.
            viewBinding.seatRecyclerview.postDelayed(
                { applyHeadFrames(t, this) },
                100L
            )
        } catch (e: Exception) {
            ToastHelper.getInstance().showToast("LantaRenMarryFragment ${e.message}", true)
        }
    }

    /**
     * Charm header, inflated with no parent on first use; onViewReady adds it as the top list's
     * header and makes a tap on it open the charm board dialog.
     */
    private val layoutCharm: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.layout_charm_view, null)
    }
    /**
     * Kept as a Lazy, so the tvAllCharmNum view is looked up only on first read, and that read
     * also inflates layoutCharm.
     */
    val tvAllCharm: Lazy<TextView> = lazy {
        layoutCharm.findViewById(R.id.tvAllCharmNum)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attached before any view exists, so an early update that touches viewBinding inflates
        // the binding through its lazy initializer.
        this.lantaRenViewModel.roomData.observeForever(roomListener)
        this.lantaRenViewModel.announcerData.observeForever(gameAnnouncerListener)
        this.lantaRenViewModel.tagsData.observeForever(speakingListener)
        this.lantaRenViewModel.headFrameData.observeForever(headFrameListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Registered again for each new view; LiveData ignores an observer that is already
        // registered through observeForever.
        this.lantaRenViewModel.roomData.observeForever(roomListener)
        this.lantaRenViewModel.announcerData.observeForever(gameAnnouncerListener)
        this.lantaRenViewModel.tagsData.observeForever(speakingListener)
        this.lantaRenViewModel.headFrameData.observeForever(headFrameListener)
        val wrapper = WeddingEventHandler(this)
        AppEventBus.bindContainerAndHandler(activity, wrapper)

        topSeatAdapter.register(0,null, RoomSeatMarryViewHolder::class.java,4)

        // Opens the charm board only once a room id is known, so a tap before the first room
        // update does nothing.
        CommonUtils.setOnClickListener(layoutCharm) {
            roomId?.apply {
                val dialog = WeddingRoomCharmBoardDialog()
                dialog.roomId = this
                dialog.show(parentFragmentManager, WeddingRoomCharmBoardDialog.TAG)
            }
        }
        topSeatAdapter.addHeaderView(layoutCharm)

        // With no item animator, payload refreshes redraw rows without change animations.
        viewBinding.seatRecyclerviewTop.itemAnimator=null
        viewBinding.seatRecyclerviewTop.setItemViewCacheSize(4)
        viewBinding.seatRecyclerviewTop.adapter = topSeatAdapter


        bottomSeatAdapter.register(0,null, MarrySeatViewHolder::class.java,8)

        viewBinding.seatRecyclerview.itemAnimator=null
        viewBinding.seatRecyclerview.setItemViewCacheSize(8)
        viewBinding.seatRecyclerview.adapter = bottomSeatAdapter
        viewBinding.seatRecyclerview.addItemDecoration(SpacingItemDecoration())

        // Runs after both lists are set up; the view model's room id depends on whether a room
        // update has already arrived.
        auctionRoomInfoViewModel.loadAuctionAllInfo()
    }

    /**
     * Maps the product list onto seats by position: top index i takes products[i] and bottom index
     * i takes products[i + 3], so bottom index 7 reads products[10]. Lists shorter than 11 are
     * ignored.
     */
    private fun applyHeadFrames(
        event: HeadFrameProductEvent?,
        fragment: LantaRenMarryFragment
    ) {
        if (event != null) {
            val products = event.list
            if (products != null && products.size >= 11) {
                // 1-3号位
                fragment.topSeatAdapter.list?.forEachIndexed { index, seatInfo ->
                    if (seatInfo != null) {
                        seatInfo.avatarDecorationKey = products[index].uniqueKey
                        fragment.topSeatAdapter.notifyItemChanged(index, 333)
                    }
                }

                // 4-11号位，共八个
                fragment.bottomSeatAdapter.list?.forEachIndexed { index, seatInfo ->
                    if (seatInfo != null) {
                        seatInfo.avatarDecorationKey = products[index + 3].uniqueKey
                        fragment.bottomSeatAdapter.notifyItemChanged(index, 333)
                    }
                }
            }
        }
    }
}
