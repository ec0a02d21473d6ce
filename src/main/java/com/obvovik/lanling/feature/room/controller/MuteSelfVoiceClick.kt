/*
 * Click handler that toggles the view's selected state and reports that new state to the server as
 * the current user's self-mute flag for this room.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.MuteSelfVoiceEvent
import e.i0.app.config.ApiUrls
import app.user.UserSession

internal class MuteSelfVoiceClick(private val viewController: RoomViewController) : (View) -> Unit {

    override fun invoke(view: View) {
        // The view is flipped before the request is built, so an unselected view becomes selected
        // and sends mute=true.
        view.isSelected = !view.isSelected
        val muteSelfVoiceEvent =
            JsonEventRequest(viewController.requestTag, MuteSelfVoiceEvent::class.java)
        val requestData = muteSelfVoiceEvent.requestData
        requestData.setRequestUrl(ApiUrls.MUTE_SELF_VOICE)
        requestData.addQueryData("userId", UserSession.getInstance().uid)
        requestData.addQueryData("roomId", viewController.roomId)
        requestData.addQueryData("mute", view.isSelected)
        muteSelfVoiceEvent.enqueue()
    }
}
