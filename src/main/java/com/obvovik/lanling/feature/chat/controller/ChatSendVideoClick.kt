/*
 * Handles the send-video tap in two steps. It first requests camera and audio permissions. Only
 * after they are granted does it send a check-intimacy request for the chat partner. The request
 * reports its result as a CheckIntimacyEvent and is set to post that event on failure as well, so
 * whoever listens handles both outcomes. Denial and the don't-ask-again state are routed to their
 * own handlers instead.
 */
package com.obvovik.lanling.feature.chat.controller

import android.Manifest
import android.view.View
import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

internal fun ChatViewController.onSendVideoClick(view: View) {
    // doNext is only defined here. It runs from onGranted, so no request is sent unless both
    // permissions are granted.
    val doNext = {
        chatIntentModel?.let {
            // asks the server whether intimacy allows sending a video
            val where = IntimacyData.WHERE.CHAT_SEND_VIDEO
            val user = presenter.chatIntentModel?.user
            // Both chatIntentModel and the presenter's model user must be non-null, otherwise a
            // granted tap does nothing.
            if (user != null) {
                val request = JsonEventRequest(presenter.requestTag, CheckIntimacyEvent::class.java)
                val requestData = request.requestData
                request.setPostEventWhenFail(true)
                requestData.setRequestUrl(ApiUrls.CHECK_INTIMACY)
                requestData.addQueryData("where", where.type)
                requestData.addQueryData("toUid", user.uid)
                request.enqueue()
            }
        }
    }
    // The permission task is built on the activity, so a finishing or destroyed activity skips it
    // entirely.
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    val task = Task(activity, Permission.defaultCameraRecord)
    task.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    task.onGranted {
        doNext()
    }
    task.onDenied { cameraAudioDenied() }
    task.onHoldDoNotAskAgain { cameraAudioHoldDoNotAskAgain() }
    task.request()
}
