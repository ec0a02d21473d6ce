/*
 * Click action that sends a share of the dialog's room to ROOM_SHARE_URL with scene "chatroom" and
 * the chat room id as relationId. It then logs an "av_room_invite_share" event with "from" set to
 * "chatroom". Nothing is sent or logged unless both roomId and chatRoomId are non-null.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import e.i0.app.config.ApiUrls
import app.room.event.ShareRoomBottomDialog
import app.util.CommonUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ShareRoomResultEvent

// Shares the room into the user's chat room.
class ShareRoomToChatRoomClick(val fragment: ShareRoomBottomDialog) : (View) -> Unit {

    override fun invoke(it: View) {
        val roomId = fragment.roomId
        if (roomId != null) {
            val chatRoomId = fragment.chatRoomId
            if (chatRoomId != null) {
                // Uses the dialog's requestTag rather than a tag of its own.
                val request = JsonEventRequest(fragment.requestTag, ShareRoomResultEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ROOM_SHARE_URL)
                requestData.addQueryData("roomId", roomId)
                requestData.addQueryData("scenes", "chatroom")
                requestData.addQueryData("relationId", chatRoomId)
                request.enqueue()
                // Logged right after enqueueing, so the event records the attempt, not the
                // server's result.
                val logEvent = CommonUtils.createBundleWrapper("av_room_invite_share")
                CommonUtils.putStringParam(logEvent, "from", "chatroom")
                CommonUtils.logBundleWrapper(logEvent)
            }
        }
    }
}
