/*
 * Sends the user's answer to a set-seat prompt to the server. Both buttons build a
 * JsonEventRequest from the room's roomId and requestTag through EventRequestFactory.create, then
 * send it with EventRequestFactory.send. The secondary button posts to ROOM_SET_SEAT_REFUSE with
 * NoReceiverJsonEvent as the reply event class. The primary button posts to ROOM_SET_SEAT_CONFIRM
 * with ConfirmSetSeatEvent, so a confirmation's reply arrives as that event type.
 */
package app.room.events

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ConfirmSetSeatEvent
import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

import app.request.EventRequestFactory
import e.i0.app.config.ApiUrls

class SetSeatDialogCallback(val roomViewController: RoomViewController) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {
        val request: JsonEventRequest<*> = EventRequestFactory.create(
                roomViewController.roomId, "roomId",
                roomViewController.requestTag, "requestTag",
                roomViewController.roomId, "roomId",
                roomViewController.requestTag,
                NoReceiverJsonEvent::class.java)
        EventRequestFactory.send(request.getRequestData(), ApiUrls.ROOM_SET_SEAT_REFUSE, "roomId", roomViewController.roomId, request)
    }

    override fun onPrimaryClick() {
        val request: JsonEventRequest<*> = EventRequestFactory.create(
                roomViewController.roomId, "roomId",
                roomViewController.requestTag, "requestTag",
                roomViewController.roomId, "roomId",
                roomViewController.requestTag,
                ConfirmSetSeatEvent::class.java)
        EventRequestFactory.send(request.getRequestData(), ApiUrls.ROOM_SET_SEAT_CONFIRM, "roomId", roomViewController.roomId, request)
    }
}
