/*
 * Shows a room's members as gift receivers and lets the user pick some of them. On start it
 * inflates the layout, registers the list adapter, binds event handlers and then requests the
 * member list for the room id passed in the intent. The response arrives as an event carrying this
 * screen's request tag. It fills the adapter and pre-selects any users in selectReceivers. Each
 * item's selected flag holds the selection state, and after each change the select-all toggle and
 * the confirm label are refreshed. Confirming posts the chosen users, finishes the screen and
 * restarts the pending activity's intent.
 */
package com.obvovik.lanling.feature.room.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.util.CommonUtils
import app.request.EventRequestFactory
import e.i0.app.init.ActivityHolder
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.databinding.ConstraintRecyclerFrameBinding
import app.lantaren.match.UserDetailItem
import app.room.adapter.GiftReceiverViewHolder
import com.weldeto.haitangjiaoyou.R

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chatroom.gift.GiftReceiversChosenEvent
import com.obvovik.lanling.event.room.RoomGiftReceiverEvent
import com.obvovik.lanling.event.room.RoomGiftReceiverItemChosenEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class RoomGiftReceiveMemberListActivity : ToolbarActivity() {
    /**
     * Each item's selected flag is the only store of the selection; every helper below reads it
     * back from the adapter's items.
     */
    private val adapter = app.list.MultiTypeAdapter<UserDetailItem>()
    /**
     * Compared by identity, so only responses to the request this instance sent are handled.
     */
    private val mRequestTag = Any()

    @JvmField
    var selectReceivers: ArrayList<User>? = null

    /**
     * Lazy, so the layout is inflated the first time the binding is read, which is at
     * setContentView.
     */
    private val viewBinding by lazy {
        val view = layoutInflater.inflate(
            R.layout.activity_av_room_gift_receive_member_list,
            null,
            false
        )
        // Views are checked in layout order; the first missing one is reported
        val confirmButton = view.findViewById<TextView>(R.id.confirm_button)
            ?: throw NullPointerException("Missing required view with ID: confirmButton")
        val giftReceivers = view.findViewById<RecyclerView>(R.id.gift_receivers)
            ?: throw NullPointerException("Missing required view with ID: giftReceivers")
        val selectAll = view.findViewById<TextView>(R.id.select_all)
            ?: throw NullPointerException("Missing required view with ID: selectAll")
        val selectBottomToolbar = view.findViewById<FrameLayout>(R.id.select_bottom_toolbar)
            ?: throw NullPointerException("Missing required view with ID: selectBottomToolbar")
        ConstraintRecyclerFrameBinding(
            view as ConstraintLayout,
            confirmButton,
            giftReceivers,
            selectAll,
            selectBottomToolbar
        )
    }

    @JvmField
    var mRoomId = ""

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        setTitle("选择送礼对象")
        initView()
        // Handlers are bound before initData enqueues the request, so the response event has a
        // subscriber when it arrives.
        initEvent()
        initBind()
        initData()
    }

    private fun initBind() {
        CommonUtils.setOnClickListener(viewBinding.confirmButton) {
            // The set drops duplicate users, judged by User equality, before the event is posted.
            GiftReceiversChosenEvent(collectGiftReceivers().toSet().toList()).post()
            finish()
            ActivityHolder.getInstance().pendingActivityRef?.get()?.intent?.let {
                // NEW_TASK is needed because the intent is started from the application context
                // rather than from an activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                CommonUtils.getAppContext().startActivity(it)
            }
        }

        CommonUtils.setOnClickListener(viewBinding.selectAll) {
            // The view's current selected state acts as the toggle; if it is selected now, this
            // click deselects all items.
            val selectAll = !viewBinding.selectAll.isSelected
            toggleSelectAll(selectAll)
            updateSelectInfo()
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomGiftReceiverEvent) {
                // Other requests can deliver the same event type, so events carrying a different
                // tag are ignored.
                if (event.isNotFromThisRequestTag(mRequestTag)) return
                // Pre-selection is applied to the items before they are handed to the adapter.
                setSelectUser(event.list)
                adapter.setData(event.list)
                adapter.notifyDataSetChanged()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RoomGiftReceiverItemChosenEvent) {
                updateSelectInfo()
            }
        })
    }

    private fun initData() {
        mRoomId = intent.getStringExtra("key_room_id")
            ?: ""
        // A missing or blank room id closes the screen without sending any request.
        if (mRoomId.isBlank()) {
            finish()
            return
        }
        val request = JsonEventRequest(mRequestTag, RoomGiftReceiverEvent::class.java)
        EventRequestFactory.enqueue(request.requestData, ApiUrls.ROOM_GIFT_RECEIVER_LIST, "roomId", mRoomId, request)
    }

    private fun initView() {
        adapter.register(0, null, GiftReceiverViewHolder::class.java, 20)
        viewBinding.giftReceivers.adapter = adapter
    }

    private fun setSelectUser(list: List<UserDetailItem>) {
        // A null list returns at once; an empty list leaves the received flags untouched.
        val uids = selectReceivers?.map { it.uid } ?: return
        if (uids.isNotEmpty()) {
            list.forEach {
                it.selected = uids.contains(it.user.uid)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun getSelectedUserList(): List<User> {
        return adapter.items?.asSequence()?.filter { it.selected }?.map { it.user }?.toList()
            ?: emptyList()
    }

    private fun hasSelectAll(): Boolean {
        val selectUserList = getSelectedUserList()
        // For example, 3 selected of 3 gives true, while an empty list gives false even though 0
        // equals 0.
        return selectUserList.isNotEmpty() && selectUserList.size == adapter.items.size
    }

    private fun collectGiftReceivers(): List<User> {
        // Gathers the same users as getSelectedUserList, but copies them into a new mutable list.
        val receivers = ArrayList<User>()
        receivers.addAll(
            adapter.items?.asSequence()?.filter { it.selected }?.map { it.user }?.toList()
                ?: emptyList()
        )
        return receivers
    }

    private fun updateSelectInfo() {
        adapter.notifyDataSetChanged()
        viewBinding.selectAll.isSelected = hasSelectAll()
        val receivers = collectGiftReceivers()
        // With no receivers the label is the plain confirm text; with 2 it is the formatted string
        // filled in with 2.
        viewBinding.confirmButton.text =
            if (receivers.isEmpty()) CommonUtils.getStringRes(R.string.action_confirm) else CommonUtils.getStringRes(
                R.string.family_gift_receiver_confirm,
                (receivers.size)
            )
    }

    private fun toggleSelectAll(selected: Boolean) {
        // Does nothing while the adapter has no items; otherwise it sets the flag on every loaded
        // row.
        adapter.items?.forEach {
            it.selected = selected
        }
        adapter.notifyDataSetChanged()
    }
}
