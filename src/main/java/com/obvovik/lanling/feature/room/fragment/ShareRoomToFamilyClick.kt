/*
 * Click action that posts a share of the dialog's room to ROOM_SHARE_URL with scene "family" and
 * the family id as relationId. It then logs the same "av_room_invite_share" event, with "from" set
 * to "family". Both roomId and familyId must be non-null, or nothing happens.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import e.i0.app.config.ApiUrls
import app.room.event.ShareRoomBottomDialog
import app.util.CommonUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ShareRoomResultEvent

// Shares the room into the user's family.
class ShareRoomToFamilyClick(val fragment: ShareRoomBottomDialog) : (View) -> Unit {

    override fun invoke(it: View) {
        val roomId = fragment.roomId
        if (roomId != null) {
            val familyId = fragment.familyId
            if (familyId != null) {
                // Carries the dialog's requestTag, as the chat-room share does.
                val request = JsonEventRequest(fragment.requestTag, ShareRoomResultEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.ROOM_SHARE_URL)
                requestData.addQueryData("roomId", roomId)
                requestData.addQueryData("scenes", "family")
                requestData.addQueryData("relationId", familyId)
                request.enqueue()
                // Logged on enqueue, before any reply, so a failed share is still counted.
                val logEvent = CommonUtils.createBundleWrapper("av_room_invite_share")
                CommonUtils.putStringParam(logEvent, "from", "family")
                CommonUtils.logBundleWrapper(logEvent)
            }
        }
    }
}
