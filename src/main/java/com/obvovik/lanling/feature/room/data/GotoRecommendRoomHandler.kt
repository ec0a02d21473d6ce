/*
 * Parses the reply into a GetRecommendRoomEvent and acts on it directly instead of posting it. A
 * non-blank roomId goes on to the room entry check; a missing one falls back to the room list.
 * Failures post a failed ErrorMessageEvent with an empty message.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.GetRecommendRoomEvent
import com.obvovik.lanling.router.Router
import e.i0.app.init.ActivityHolder
import app.room.enter.RoomEntryChecker
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GotoRecommendRoomHandler(private val requestTag: Any): RequestDefaultHandler<GetRecommendRoomEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): GetRecommendRoomEvent =
        GetRecommendRoomEvent(requestTag, originData.optJson("data"))

    override fun onRequestFail(failData: FailData?) {
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: GetRecommendRoomEvent) {
        super.onRequestFinish(event)
        val activity = ActivityHolder.getInstance().activity
        val roomId = event.roomId
        // A null, empty or whitespace-only roomId takes the room list path. If there is also no
        // current activity, nothing happens.
        if (roomId.isNullOrBlank()) {
            if (activity != null)
                Router.getInstance().openRoomList(activity, event.from)
        } else {
            RoomEntryChecker.getInRoomCheck(requestTag, roomId, event.from)
        }
    }
}
