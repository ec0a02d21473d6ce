/*
 * Singleton that sends the video-call info request for a target user; the answer arrives as a
 * VideoCallInfoEvent under the caller's requestTag.
 */
package com.obvovik.lanling.feature.chat.data.intimacy

import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.VideoCallInfoEvent

/**
 * @Description 亲密度Data
 */
object IntimacyData {

    /**
     * Without explicit values the query sends type=call and scene=videoCall.
     */
    fun requestVideoCallInfo(requestTag: Any, toUid: String,
                             type: String = "call",
                             scene: String = "videoCall") {
        val request = JsonEventRequest(requestTag,
            VideoCallInfoEvent::class.java)
        val requestData = request.requestData
        requestData.requestUrl = ApiUrls.VIDEO_CALL_INFO
        requestData.addQueryData("toUid", toUid)
        requestData.addQueryData("type", type)
        requestData.addQueryData("scene", scene)
        request.enqueue()
    }

    /**
     * Each constant carries its string form in type.
     */
    enum class WHERE(val type: String) {
        CHAT_SEND_VIDEO("chat_send_video"),
        VIDEO_CALL("video_call"),
        VOICE_CALL("voice_call");
    }
}
