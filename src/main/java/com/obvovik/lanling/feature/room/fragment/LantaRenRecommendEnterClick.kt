/*
 * Handles a tap on the enter button of the room-recommend popover: it reads a user id cached as
 * the view's tag, asks the server for that user's room and logs the enter click.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.RoomByOwnerEvent
import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.room.event.RecommendRoomDialogFragment as VoiceRoomRecommendDialogFragment
import kotlin.jvm.internal.Lambda

class LantaRenRecommendEnterClick(private val fragment: VoiceRoomRecommendDialogFragment) :
    Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // With no tag, the tap ends here with no request and no log.
        val userId = CommonUtils.getTagCached(it) as String? ?: return

        fragment.apply {
            val request = JsonEventRequest(requestTag, RoomByOwnerEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.ROOM_BY_OWNER_URL)
            // Set to post the event when the request fails as well, using the fragment's
            // requestTag.
            request.setPostEventWhenFail(true)
            requestData.addQueryData("userId", userId)
            request.enqueue()
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("invite_popover_click_enter"))
        }
    }
}
