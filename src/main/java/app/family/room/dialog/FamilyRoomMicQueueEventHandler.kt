/*
 * Drives the waiting queue of a family room's mic queue dialog through request and reply events. A
 * tap on a queue item sends an action request whose reply arrives as CommonRoomInfoEvent. That
 * reply, and a seat change, both trigger a reload of the waiting queue, whose WaitRoomQueueEvent
 * reply updates the dialog. Every request uses the dialog's requestTag and the shared
 * FamilyRoomMicQueueDialog.familyId.
 */
package app.family.room.dialog

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.room.CommonRoomInfoEvent
import com.obvovik.lanling.event.room.queue.MicQueueItemClickEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.queue.WaitRoomQueueEvent
import com.obvovik.lanling.feature.family.fragment.room.FamilyRoomMicQueueDialog
import e.i0.app.config.ApiUrls
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyRoomMicQueueEventHandler(
    private val familyRoomMicQueueDialog: FamilyRoomMicQueueDialog
): SimpleEventHandler() {

    /**
     * Set when an error has triggered a retry, so a second consecutive error stops instead of
     * reloading again; any queue reply clears it.
     */
    private var reloadingAfterError = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonRoomInfoEvent) {
        // Runs after a mic queue action completes, because the action request below is typed as
        // CommonRoomInfoEvent.
        val request = JsonEventRequest(familyRoomMicQueueDialog.requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
        requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitRoomQueueEvent) {
        reloadingAfterError = false
        FamilyRoomMicQueueDialog.updateQueueState(familyRoomMicQueueDialog, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MicQueueItemClickEvent) {
        // The action value from the click is passed through unchanged as a query parameter.
        val action = event.action
        val toUserId = event.getUser().uid
        val request = JsonEventRequest(familyRoomMicQueueDialog.requestTag, CommonRoomInfoEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_MIC_QUEUE_ACTION)
        requestData.addQueryData("toUserId", toUserId)
        requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        requestData.addQueryData("action", action)
        request.enqueue()
    }

    // 上麦
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomSetSeatEvent) {
        val request = JsonEventRequest(familyRoomMicQueueDialog.requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
        requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        request.enqueue()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(familyRoomMicQueueDialog.requestTag)) {
            return
        }
        // For example, the first error sets the flag and reloads; if that reload fails too, the
        // flag is cleared and nothing more is sent, so errors cannot loop. A later error starts
        // over with one retry.
        if (reloadingAfterError) {
            reloadingAfterError = false
            return
        }
        reloadingAfterError = true
        val request = JsonEventRequest(familyRoomMicQueueDialog.requestTag, WaitRoomQueueEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.FAMILY_ROOM_WAIT_QUEUE)
        requestData.addQueryData("familyId", FamilyRoomMicQueueDialog.familyId)
        request.enqueue()
    }
}
