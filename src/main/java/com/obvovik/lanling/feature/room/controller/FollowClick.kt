/*
 * Click handler that toggles following of the controller's room: the view's tag holds the current
 * follow state, and the enqueued request asks for the opposite.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.event.room.RoomFollowEvent
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import app.request.EventRequestFactory

class FollowClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        // A null tag means no known state, so no request is sent.
        val isFollow = (CommonUtils.getTagCached(view) as Boolean?) ?: return
        val roomId = controller.roomId
        EventRequestFactory.create(
            controller.requestTag,
            "requestTag",
            controller.requestTag,
            RoomFollowEvent::class.java
        ).apply {
            requestData.apply {
                requestUrl = ApiUrls.ROOM_FOLLOW_URL
                // The state is inverted here: a tag of true sends follow=false, and false sends
                // follow=true.
                addQueryData("follow", !isFollow)
                addQueryData("roomId", roomId)
            }
        }.enqueue()
    }
}
