/*
 * Call button handler. A cached Boolean tag on the call button decides whether the call needs an
 * intimacy check first. If there is no chat user, nothing happens. If the check is off, the call
 * starts at once. If it is on, a JSON request carrying the voice-call type and the target uid is
 * queued to the intimacy-check endpoint, and IntimacyCheckCallback decides from the response
 * whether to start the call.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.ImageButton

import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData

import `in`.srain.cube.request.RequestData

import app.util.CommonUtils
import e.i0.app.config.ApiUrls

import chat.intimacy.CheckIntimacyCallback

import callback.ObjectResultCallback

internal class InitBindCallClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        // A true tag on the call button means intimacy is checked before the call starts
        val tagValue: Boolean? = CommonUtils.getTagCached(controller.activity.findViewById<ImageButton>(R.id.call)) as Boolean?
        val needCheck: Boolean = if (tagValue == null) false else tagValue
        val user: User? = controller.chatIntentModel?.user
        if (user != null) {
            if (needCheck) {
                val requestTag = Any()
                val type: String = IntimacyData.WHERE.VOICE_CALL.type
                val uid: String = user.uid
                val callback: ObjectResultCallback = IntimacyCheckCallback(controller, user)
                val request: JsonEventRequest<CheckIntimacyEvent> = JsonEventRequest<CheckIntimacyEvent>(requestTag, CheckIntimacyEvent::class.java)
                val requestData: RequestData = request.getRequestData()
                requestData.setRequestUrl(ApiUrls.CHECK_INTIMACY)
                requestData.addQueryData("where", type)
                requestData.addQueryData("toUid", uid)
                // The finish handler is set before enqueue, so the response cannot arrive before a
                // handler is in place.
                request.setRequestFinishHandler(CheckIntimacyCallback(callback))
                request.enqueue()
            } else {
                ChatViewController.startCall(controller)
            }
        }
    }
}
