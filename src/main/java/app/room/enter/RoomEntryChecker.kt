package app.room.enter

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.room.GetInRoomCheckEvent
import com.obvovik.lanling.feature.room.data.InRoomCheckHandler

object RoomEntryChecker {

    /**
     * Only roomId and from (and anchorId, code when given) are sent. showLoading, password and roomInfoJson go to the handler for
     * use once the check returns.
     */
    fun getInRoomCheck(
        requestTag: Any,
        roomId: String,
        from: String = "",
        showLoading: Boolean = false,
        password: String? = null,
        anchorId: String? = null,
        roomInfoJson: String = "",
        code: String? = null) {

        val builder = RequestBuilder.ofEvent(GetInRoomCheckEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.LANLING_ROOM_GET_IN_CHECK)
        builder.requestData.addQueryData("roomId", roomId)
        builder.requestData.addQueryData("from", from)
        anchorId?.let { builder.requestData.addQueryData("anchorId", it) }
        code?.let { builder.requestData.addQueryData("code", it) }
        builder.request.setRequestHandler(InRoomCheckHandler(requestTag, from, showLoading, password, roomInfoJson))
        builder.request.enqueue()
    }

    /** From a family: familyId travels as the handler's last argument to the room screen. */
    fun enterRoom(requestTag: Any, roomId: String, from: String, familyId: String) =
        getInRoomCheck(requestTag, roomId, from, roomInfoJson = familyId)
}
