/*
 * Shows a voice room's seats and the members below them in two RecyclerViews, fed by five LiveData
 * streams of an activity-scoped RoomMessageViewModel. The room stream replaces the seat list
 * through a diff. The speaking-user, announcer and head-frame streams change SeatInfo objects
 * already in that list in place and request item redraws with payloads. The seatsUpdating flag is
 * shared between the room diff and the speaking pass, so speaking state is not written while a new
 * seat list is being submitted. Observers are attached with observeForever once the view is ready
 * and removed in onDestroyView, so the two places must stay paired.
 */
package com.obvovik.lanling.feature.room.fragment

import executor.MainHandler

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.avroom.AVRoomGameAnnouncerEvent
import com.obvovik.lanling.event.avroom.HeadFrameProductEvent
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.room.model.SeatInfo
import e.i0.app.init.ToastHelper
import common.list.diff.BaseDiffFactory
import app.base.dialog.TrackedFragment
import app.databinding.LinearRecyclerBinding
import app.room.share.adapter.SeatInfoDiffFactory
import com.client.main.feature.room.item.SeatItem as DownSeatAdapterItem
import app.room.adapter.DownSeatViewHolder
import app.lantaren.match.DownSeatMembers
import app.lantaren.match.UserInfoItem
import app.room.message.viewmodel.RoomMessageViewModel
import app.request.EventRequestFactory
import app.list.MultiTypeAdapter
import app.util.CommonUtils.onClick

/**
 * 语音房标准模版：麦位列表与麦下成员列表
 */
class LantaRenStandardFragment : TrackedFragment() {

    /**
     * Inflates the layout by hand with no parent and looks up each required view in a fixed order.
     * The first view not found stops the chain, and its name is thrown in a NullPointerException.
     * Being lazy, the binding is built once per fragment instance, on first access.
     */
    val viewBinding: LinearRecyclerBinding by lazy {
        val root = layoutInflater.inflate(R.layout.fragment_voice_room_strandard, null, false)
        val missingId: String
        val downSeatDivider = root.findViewById<View>(R.id.down_seat_divider)
        if (downSeatDivider != null) {
            val downSeatMemberCountDesc = root.findViewById<TextView>(R.id.down_seat_member_count_desc)
            if (downSeatMemberCountDesc != null) {
                val downSeatRecyclerview = root.findViewById<RecyclerView>(R.id.down_seat_recyclerview)
                if (downSeatRecyclerview != null) {
                    val memberLayout = root.findViewById<ConstraintLayout>(R.id.member_layout)
                    if (memberLayout != null) {
                        val seatRecyclerview = root.findViewById<RecyclerView>(R.id.seat_recyclerview)
                        if (seatRecyclerview != null) {
                            return@lazy LinearRecyclerBinding(
                                root as LinearLayout,
                                downSeatDivider,
                                downSeatMemberCountDesc,
                                downSeatRecyclerview,
                                memberLayout,
                                seatRecyclerview
                            )
                        }
                        missingId = "seatRecyclerview"
                    } else {
                        missingId = "memberLayout"
                    }
                } else {
                    missingId = "downSeatRecyclerview"
                }
            } else {
                missingId = "downSeatMemberCountDesc"
            }
        } else {
            missingId = "downSeatDivider"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Scoped to the host activity, so other fragments of the same activity get the same view model
     * instance.
     */
    private val lantaRenViewModel: RoomMessageViewModel by lazy {
        ViewModelProvider(requireActivity())[RoomMessageViewModel::class.java]
    }

    /**
     * Both adapters are created with the fragment rather than with its view, so their data outlive
     * a view rebuild.
     */
    private var seatAdapter: SeatInfoDiffFactory = SeatInfoDiffFactory()
    private var memberAdapter: MultiTypeAdapter<UserInfoItem> = MultiTypeAdapter()

    /**
     * 麦位用户未更新的时候处理语音动画
     */
    @Volatile
    private var seatsUpdating: Boolean = false

    /**
     * Sets seatsUpdating before handing the new seat list to the diff and clears it only in
     * onSubmitted, so the speaking observer skips its pass until the diff has been applied. Null
     * rooms are ignored.
     */
    private val roomObserver = Observer<Room?> { room ->
        if (room != null) {
            seatsUpdating = true
            seatAdapter.updateList(room.seatList, object : BaseDiffFactory.StrangerListCallback() {
                override fun onSubmitted() {
                    seatsUpdating = false
                }
            })
        }
    }
    private val memberCountObserver = Observer<DownSeatMembers?> { members ->
        if (members != null) {
            // If the fragment is detached, activity is null and the text is set to null, which
            // leaves the label empty.
            viewBinding.downSeatMemberCountDesc.text = activity?.getString(R.string.room_down_seat_member_count_desc, members.count.toString())
            // The whole member list is replaced and redrawn at once, with no diffing.
            memberAdapter.setData(members.members)
            memberAdapter.notifyDataSetChanged()
        }
    }
    private val gameAnnouncerObserver = Observer<AVRoomGameAnnouncerEvent?> { event ->
        if (event != null) {
            // Every occupied seat whose user uid matches the event's user takes the event's svga
            // key, with null turned into an empty string. An empty key still overwrites an earlier
            // one, but no redraw is requested for it.
            seatAdapter.list?.forEachIndexed { position: Int, seatInfo: SeatInfo? ->
                if (seatInfo != null && seatInfo.user.isNobody.not() && seatInfo.user.uid == event.user.uid) {
                    seatInfo.svgaKey = event.svga.orEmpty()
                    if (TextUtils.isEmpty(seatInfo.svgaKey).not()) {
                        // The payload reaches the bound holder, so that seat can be refreshed
                        // without a full rebind.
                        seatAdapter.notifyItemChanged(position, 111)
                    }
                }
            }
        }
    }

    /**
     * Does nothing while a room diff is pending. Example: seats A, B and C, with B speaking and
     * uids = {A}. A becomes speaking and is redrawn. B stops speaking and is redrawn. C is
     * unchanged and gets no redraw.
     */
    private val speakingUsersObserver = Observer<Set<String>?> { uids ->
        if (uids != null && seatsUpdating.not()) {
            seatsUpdating = true
            // The flag is rewritten on every seat. Redraws are posted for seats that are
            // speaking now or that have just stopped.
            seatAdapter.list.forEachIndexed { position: Int, it: SeatInfo ->
                val wasSpeaking = it.speaking
                it.speaking = uids.contains(it.user.uid)
                if (it.speaking || wasSpeaking) {
                    // Posted to the main handler instead of being called directly, so the
                    // notifications run only after this observer returns.
                    MainHandler.handler.post { seatAdapter.notifyItemChanged(position, 222) }
                }
            }
            seatsUpdating = false
        }
    }

    private val headFrameProductEventObserver = Observer<HeadFrameProductEvent?> { event ->
        if (event != null) {
            try {
                // The update is delayed by 100 ms through the seat RecyclerView. The try only
                // covers scheduling it, and an exception there is shown as a toast with its
                // message.
                viewBinding.seatRecyclerview.postDelayed({ updateAvatarDecorations(event) }, 100)
            } catch (e: Exception) {
                ToastHelper.getInstance().showToast("headFrameProductEventObserver ${e.message}", true)
            }
        }
    }

    /**
     * Copies decoration keys by position: the seat at index pos takes event.list[pos].uniqueKey.
     * The event list is therefore taken to be in seat order and at least as long as the seat list.
     */
    private fun updateAvatarDecorations(event: HeadFrameProductEvent) {
        seatAdapter.list?.forEachIndexed { pos: Int, it: SeatInfo ->
            it.avatarDecorationKey = event.list[pos].uniqueKey
            seatAdapter.notifyItemChanged(pos, 333)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns the lazily built root. The container is not used, because the binding inflates
        // its layout without a parent.
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // These observers stay active whatever the lifecycle state until onDestroyView removes
        // them.
        lantaRenViewModel.roomData.observeForever(roomObserver)
        lantaRenViewModel.messageData.observeForever(memberCountObserver)
        lantaRenViewModel.announcerData.observeForever(gameAnnouncerObserver)
        lantaRenViewModel.tagsData.observeForever(speakingUsersObserver)
        lantaRenViewModel.headFrameData.observeForever(headFrameProductEventObserver)

        seatAdapter.register(0, null, DownSeatAdapterItem::class.java, 8)
        // No item animator, so the frequent partial redraws of seats are not animated.
        viewBinding.seatRecyclerview.itemAnimator = null
        viewBinding.seatRecyclerview.setItemViewCacheSize(8)
        viewBinding.seatRecyclerview.adapter = seatAdapter

        memberAdapter.register(0, null, DownSeatViewHolder::class.java, 6)
        EventRequestFactory.setupRecyclerView(6, 4, 0, false, viewBinding.downSeatRecyclerview)
        viewBinding.downSeatRecyclerview.adapter = memberAdapter

        // Opens the online-users dialog only when the current room value carries a room id;
        // otherwise the click does nothing.
        viewBinding.downSeatMemberCountDesc.onClick {
            lantaRenViewModel.roomData.value?.roomInfo?.roomId?.let {
                RoomOnlineUsersDialog.show(childFragmentManager, it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view, so without these removals it would keep calling the
        // observers after the view is destroyed.
        lantaRenViewModel.roomData.removeObserver(roomObserver)
        lantaRenViewModel.messageData.removeObserver(memberCountObserver)
        lantaRenViewModel.announcerData.removeObserver(gameAnnouncerObserver)
        lantaRenViewModel.tagsData.removeObserver(speakingUsersObserver)
        lantaRenViewModel.headFrameData.removeObserver(headFrameProductEventObserver)
    }
}
