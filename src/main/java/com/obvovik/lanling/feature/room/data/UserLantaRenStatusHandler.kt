/*
 * Turns the user's voice-room status reply into a UserLantaRenInfoEvent built from the reply's
 * "data" object, then picks the next step. A user found in a room goes to the in-room entry check
 * with the given from value, and otherwise the optional runnable runs. A failed request only posts
 * an error event.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import app.room.enter.RoomEntryChecker
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class UserLantaRenStatusHandler(private val requestTag: Any, private val from: String, private val runnable: Runnable?): RequestDefaultHandler<UserLantaRenInfoEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): UserLantaRenInfoEvent =
        UserLantaRenInfoEvent(requestTag, originData.optJson("data"))

    override fun onRequestFail(failData: FailData?) {
        // The error event has an empty message, and the runnable does not run on this path, so the
        // caller's fallback is skipped when the request fails.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: UserLantaRenInfoEvent) {
        // The default handling of the event runs before either branch below.
        super.onRequestFinish(event)
        // Only a true result with a non-empty roomId starts the in-room check; every other case
        // runs runnable, which may be null.
        if (event.result) {
            if (event.roomId.isNotEmpty())
                RoomEntryChecker.getInRoomCheck(requestTag, event.roomId, from)
            else
                runnable?.run()
        } else {
            if (runnable != null) {
                runnable.run()
            }
        }
    }
}
