/*
 * Runs the mic queue dialog's request loop on the main thread. Clicking a queue item sends a
 * modify-seat request. That reply, a seat confirmation or a set-seat event each starts a queue
 * fetch, and the fetched model replaces the dialog's queue, as a cancel event's model does.
 * Requests carry the dialog's request tag, and tagged events with any other tag are dropped. An
 * error on the tag triggers one refetch, with a flag guarding against a loop.
 */
package app.room.event

import e.i0.app.config.ApiUrls
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ConfirmSetSeatEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import com.obvovik.lanling.event.room.queue.MicQueueItemClickEvent
import com.obvovik.lanling.event.room.queue.ModifySetSeatEvent
import com.obvovik.lanling.event.room.queue.WaitRoomQueueEvent
import com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomMicQueueEventHandler(val dialog: RoomMicQueueDialog) : SimpleEventHandler() {

    /**
     * Set when an error triggers a refetch. It is cleared by the next queue reply or by the next
     * error on this tag, whichever comes first.
     */
    private var refetchAfterErrorPending = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConfirmSetSeatEvent) {
        // Without this check, replies addressed to other screens on the shared event bus would
        // change this dialog.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // Sends the same queue fetch that the set-seat, modify-seat and error handlers send. Its
        // reply returns as a WaitRoomQueueEvent with this tag and is handled below.
        val requestTag = dialog.requestTag
        val roomId = dialog.roomId
        val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
        requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitRoomQueueEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // A successful fetch clears the flag, so a later error can again start one refetch.
        refetchAfterErrorPending = false
        RoomMicQueueDialog.updateQueueModel(dialog, event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomSetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        val requestTag = dialog.requestTag
        val roomId = dialog.roomId
        val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
        requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CancelRoomQueueEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // The cancel event carries the updated queue model, so no fetch follows.
        RoomMicQueueDialog.updateQueueModel(dialog, event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModifySetSeatEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        val requestTag = dialog.requestTag
        val roomId = dialog.roomId
        val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
        requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MicQueueItemClickEvent) {
        // Item clicks are taken without a tag check. The request's reply comes back as a
        // ModifySetSeatEvent with the dialog's tag, and that handler then refetches the queue.
        val url = ApiUrls.MODIFY_SET_SEAT
        val requestTag = dialog.requestTag
        val roomId = dialog.roomId
        val action = event.action
        val userId = event.user.uid
        val request = JsonEventRequest(requestTag, ModifySetSeatEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(url)
        requestData.addQueryData("userId", userId)
        requestData.addQueryData("roomId", roomId)
        requestData.addQueryData("action", action)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // After an error on this dialog's tag, the queue is fetched again so the list returns to
        // the server's state, unless that refetch is the request that just failed.
        if (refetchAfterErrorPending) {
            refetchAfterErrorPending = false
            return
        }
        // The flag is set before enqueueing. Two traces: an error leads to a refetch, and if the
        // refetch fails its error ends the chain in the branch above; if the refetch succeeds, its
        // queue reply clears the flag.
        refetchAfterErrorPending = true
        val requestTag = dialog.requestTag
        val roomId = dialog.roomId
        val request = JsonEventRequest(requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.WAIT_ROOM_QUEUE)
        requestData.addQueryData("roomId", roomId)
        request.enqueue()
    }
}
