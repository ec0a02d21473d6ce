/*
 * Shows a family room's mic wait queue as a full-screen dim dialog with a list and one action
 * button. Once the view exists, it sets up the list, binds an event handler and requests the queue
 * for the companion's familyId. updateQueueState applies a WaitRoomQueueEvent to the button and
 * list, and stores that event as the button's tag. The click handler reads that tag to choose
 * between cancelling the wait and requesting a seat. familyId is shared by every instance and must
 * be set before the view is created, because both requests read it.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.base.request.RequestBuilder
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.family.room.view2.MicQueueViewHolder
import app.family.room.dialog.FamilyRoomMicQueueEventHandler
import app.util.CommonUtils
import app.request.EventRequestFactory
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.queue.WaitRoomQueueEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.feature.family.data.room.RoomSetSeatHandler
import app.list.MultiTypeAdapter
import app.util.ext.createLazy

class FamilyRoomMicQueueDialog : PriorityDialogFragment() {

    companion object {

        @JvmField
        val TAG: String = FamilyRoomMicQueueDialog::class.java.simpleName

        /**
         * Empty by default; every open instance uses whichever value was set last.
         */
        @JvmField
        var familyId = ""

        /**
         * Needs the view to exist: each !! access throws if the button lookup gives null.
         */
        @JvmStatic
        fun updateQueueState(dialog: FamilyRoomMicQueueDialog, event: WaitRoomQueueEvent) {
            // If the event allows seat operations, the button is hidden. Otherwise it is shown. A
            // state other than "disable" or "enable" keeps the text and background the button
            // already had.
            if (event.canOpSeat()) {
                dialog.mActionButton.value!!.visibility = View.GONE
            } else {
                dialog.mActionButton.value!!.visibility = View.VISIBLE
                if ("disable" == event.state) {
                    dialog.mActionButton.value!!.text = "\u7acb\u5373\u4e0a\u9ea6"
                    dialog.mActionButton.value!!.setTextColor(Color.WHITE)
                    dialog.mActionButton.value!!.setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.common_button_round_shape_gradient_enable)
                } else if ("enable" == event.state) {
                    dialog.mActionButton.value!!.text = "\u53d6\u6d88\u7533\u8bf7"
                    dialog.mActionButton.value!!.setTextColor(-0x1000000)
                    dialog.mActionButton.value!!.setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.common_button_round_shape_gradient_disable)
                }
            }
            // The click handler depends on this tag. Before the first update there is no tag, so
            // clicks do nothing.
            CommonUtils.setViewTagSimple(dialog.mActionButton.value!!, event)
            // Each update replaces the whole list and redraws every row.
            dialog.queueAdapter.setData(event.waitList)
            dialog.queueAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Looked up in the fragment's view; gives null while no view exists.
     */
    private val mMicQueueList: Lazy<RecyclerView?> = createLazy { view?.findViewById(R.id.mic_queue_recycler_view) }

    private val mActionButton: Lazy<TextView?> = createLazy { view?.findViewById(R.id.action)}

    /**
     * A new object for each dialog. It goes with both queue requests and with RoomSetSeatHandler,
     * so their results can be matched to this dialog.
     */
    var requestTag: Any = Any()

    private var queueAdapter: MultiTypeAdapter<RoomQueue.MicQueueMember> = MultiTypeAdapter<RoomQueue.MicQueueMember>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_family_mic_queue, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        mMicQueueList.value?.layoutManager = SafeLinearLayoutManager(context)
        queueAdapter.register(0, null, MicQueueViewHolder::class.java, 10)
        mMicQueueList.value?.adapter = queueAdapter
        queueAdapter.notifyDataSetChanged()

        // Clicks follow the stored event. An "enable" state sends the cancel-wait-queue request. A
        // "disable" state sends a set-seat request with seat number -1. A missing tag, or an event
        // that allows seat operations, does nothing.
        CommonUtils.setOnClickListener(mActionButton.value!!) {
            val event = CommonUtils.getTagCached(it) as WaitRoomQueueEvent? ?: return@setOnClickListener
            if (event.canOpSeat()) {
                return@setOnClickListener
            }
            if ("enable" == event.state) {
                val request = EventRequestFactory.createRequest(requestTag, "requestTag", familyId, "familyId", requestTag, WaitRoomQueueEvent::class.java)
                EventRequestFactory.enqueueWithQuery(request.requestData, ApiUrls.CANCEL_WAIT_QUEUE, "familyId", familyId, request)
            } else if ("disable" == event.state) {
                val builder = RequestBuilder.create(RoomSetSeatEvent::class.java)
                builder.request.setPostEventWhenFail(true)
                builder.requestData.setRequestUrl(ApiUrls.SET_SEAT)
                builder.requestData.addQueryData("familyId", familyId)
                // The same -1 is passed to RoomSetSeatHandler below; keep the two values in step.
                builder.requestData.addQueryData("seatNum", -1)
                builder.request.setRequestHandler(RoomSetSeatHandler(requestTag, -1))
                builder.request.enqueue()
            }
        }
        // Bound before the initial WAIT_QUEUE request below is enqueued, so the handler exists
        // before the response arrives.
        AppEventBus.bindContainerAndHandler(this, FamilyRoomMicQueueEventHandler(this))
        val request = EventRequestFactory.createRequest(requestTag, "requestTag", familyId, "familyId", requestTag, WaitRoomQueueEvent::class.java)
        EventRequestFactory.enqueueWithQuery(request.requestData, ApiUrls.WAIT_QUEUE, "familyId", familyId, request)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(1, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    /**
     * The cast needs the view to have a parent. The parent is made transparent so the area around
     * the content can act as the dismiss target.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Tapping the transparent area around the content dismisses the dialog
        (view?.parent as View).let { view ->
            view.setBackgroundColor(Color.TRANSPARENT)
            CommonUtils.setOnClickListener(view) {
                dismiss()
            }
        }
    }
}
