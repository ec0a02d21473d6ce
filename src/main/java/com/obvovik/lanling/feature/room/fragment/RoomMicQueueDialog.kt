/*
 * Dialog showing the room's mic wait queue. When its view is created, it sets up the list, binds
 * RoomMicQueueEventHandler to this fragment on AppEventBus and asks for the queue with
 * WAIT_ROOM_QUEUE. updateQueueModel takes a RoomQueue and fills both the list and the action
 * button, and it stores the model as the button's tag. The click handler reads that tag back and
 * either cancels the user's queue entry or asks for a seat. roomId must be set through show before
 * the dialog appears, and it is kept across recreation through the saved state.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import app.list.MultiTypeAdapter
import app.room.adapter.MicQueueViewHolder
import app.room.event.RoomMicQueueEventHandler
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import com.obvovik.lanling.event.room.queue.WaitRoomQueueEvent
import com.obvovik.lanling.feature.room.data.CancelSetSeatQueueHandler
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.feature.room.model.RoomRole
import com.weldeto.haitangjiaoyou.R
import e.i0.app.config.ApiUrls

/**
 * The room's mic wait queue. Owners and administrators only see it (they act on each member);
 * others get one button to join the queue or leave it, following the last queue state.
 */
class RoomMicQueueDialog : PriorityDialogFragment() {

    /**
     * One tag per dialog instance, shared by the queue request, the cancel request, the seat
     * request and CancelSetSeatQueueHandler.
     */
    val requestTag = Any()
    var roomId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog starts with roomId "", so the saved value is restored here before the
        // view is built.
        savedInstanceState?.getString("roomId")?.let { roomId = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("roomId", roomId)
    }
    private val queueAdapter = MultiTypeAdapter<RoomQueue.MicQueueMember>()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_family_mic_queue, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.mic_queue_recycler_view)
        list.layoutManager = SafeLinearLayoutManager(context)
        queueAdapter.register(0, null, MicQueueViewHolder::class.java, 10)
        list.adapter = queueAdapter
        CommonUtils.setOnClickListener(view.findViewById<TextView>(R.id.action)) {
            // Before the first updateQueueModel the button has no tag, so a click does nothing.
            val model = CommonUtils.getTagCached(it) as RoomQueue? ?: return@setOnClickListener
            // "enable" is the state updateQueueModel labels with the cancel text, so this click
            // withdraws the request.
            if (model.state == "enable") {
                val request = JsonEventRequest(requestTag, CancelRoomQueueEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.CANCEL_WAIT_QUEUE)
                request.requestData.addQueryData("roomId", roomId)
                request.setRequestHandler(CancelSetSeatQueueHandler(requestTag, roomId))
                request.enqueue()
            } else {
                // The null seat is sent as -1 by RoomData.setSeat.
                RoomData.setSeat(requestTag, roomId, null)
            }
        }
        // The handler is bound before the queue request is queued, so it is in place when the
        // reply arrives.
        AppEventBus.bindContainerAndHandler(this, RoomMicQueueEventHandler(this))
        val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
        request.requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, roomId: String?) {
            val dialog = RoomMicQueueDialog()
            // A null roomId becomes "", and "" is then sent as the roomId query value.
            dialog.roomId = roomId ?: ""
            dialog.show(fragmentManager, RoomMicQueueDialog::class.java.simpleName)
        }

        @JvmStatic
        fun updateQueueModel(dialog: RoomMicQueueDialog, model: RoomQueue) {
            // Returns with no change when the dialog has no view, for example after it is
            // destroyed.
            val action = dialog.view?.findViewById<TextView>(R.id.action) ?: return
            // An owner or administrator gets no action button.
            val manager = model.identity == RoomRole.OWNER.roleName || model.identity == RoomRole.ADMINISTRATOR.roleName
            action.visibility = if (manager) View.GONE else View.VISIBLE
            action.text = if (model.state == "enable") "取消申请" else "立即上麦"
            // Stores the model for the click handler in onViewCreatedSafelyAfterAppFinishInit.
            CommonUtils.setViewTagSimple(action, model)
            // The wait list replaces the adapter's data, and the whole list is redrawn.
            dialog.queueAdapter.setData(model.waitList)
            dialog.queueAdapter.notifyDataSetChanged()
        }
    }
}
