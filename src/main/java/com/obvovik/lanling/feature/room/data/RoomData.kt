/*
 * Builds and queues the room's HTTP requests. Each method makes a JsonEventRequest typed to the
 * event its reply becomes, sets the URL and query values, attaches a handler and enqueues it, so
 * every call returns at once and the outcome arrives later through that handler. The requests are
 * tagged with the caller's requestTag, except getRtcToken, which uses a fresh object.
 */
package com.obvovik.lanling.feature.room.data

import callback.ResultCallback
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomDownSeatEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import com.obvovik.lanling.event.room.action.SetRoleEvent
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import e.i0.app.config.ApiUrls

/**
 * The room requests several screens send; each answer goes through its handler of this package.
 */
object RoomData {

    @JvmStatic
    fun getUserLantaRenStatus(requestTag: Any, userId: String, from: String, callback: Runnable) {
        // The callback goes to UserLantaRenStatusHandler. It runs when the reply has a false
        // result, or a true result with an empty roomId. A non-empty roomId starts the in-room
        // check instead.
        val request = JsonEventRequest(requestTag, UserLantaRenInfoEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_STATUS)
        request.requestData.addQueryData("userId", userId)
        request.setRequestHandler(UserLantaRenStatusHandler(requestTag, from, callback))
        request.enqueue()
    }

    @JvmStatic
    fun setupRole(requestTag: Any, roomId: String, userId: String, role: String) {
        val request = JsonEventRequest(requestTag, SetRoleEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SETUP_ROLE)
        request.requestData.addQueryData("roomId", roomId)
        request.requestData.addQueryData("userId", userId)
        request.requestData.addQueryData("role", role)
        request.setRequestHandler(SetupRoleHandler(requestTag))
        request.enqueue()
    }

    @JvmStatic
    fun getRtcToken(roomId: String, callback: ResultCallback<String>) {
        // A new Any() as the tag matches no screen's tag, so the reply reaches the caller only
        // through RtcTokenHandler and the callback.
        val request = JsonEventRequest(Any(), String::class.java)
        request.requestData.setRequestUrl(ApiUrls.ROOM_INFO)
        request.requestData.addQueryData("roomId", roomId)
        request.setRequestHandler(RtcTokenHandler(callback))
        request.enqueue()
    }

    @JvmStatic
    fun setSeat(requestTag: Any, roomId: String, seatNum: Int?) {
        val request = JsonEventRequest(requestTag, RoomSetSeatEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SET_SEAT)
        request.requestData.addQueryData("roomId", roomId)
        // A null seatNum is sent as -1, so setSeat(tag, id, null) sends the same query as
        // downSeat. The handler still gets the original value, null included.
        request.requestData.addQueryData("seatNum", seatNum ?: -1)
        request.setRequestHandler(SetSeatHandler(requestTag, seatNum))
        request.enqueue()
    }

    /** Leaving the seat is a set-seat request for seat -1. */
    @JvmStatic
    fun downSeat(requestTag: Any, roomId: String) {
        val request = JsonEventRequest(requestTag, RoomDownSeatEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SET_SEAT)
        request.requestData.addQueryData("roomId", roomId)
        // Same URL and seat value as setSeat with null, but the RoomDownSeatEvent type and
        // DownSeatHandler let the reply be told apart.
        request.requestData.addQueryData("seatNum", -1)
        request.setRequestHandler(DownSeatHandler(requestTag))
        request.enqueue()
    }
}
