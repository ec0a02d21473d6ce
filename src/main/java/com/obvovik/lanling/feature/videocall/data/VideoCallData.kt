/*
 * Holds the video-call request and signaling helpers. An outgoing call starts in
 * queryOnlineStatus, which asks the RTM client whether toUid is online; OnlineStatusCallback then
 * calls getCallParams with that flag, and the response data reaches the caller through
 * VideoCallStartCallback. validateCallParams instead checks params already in hand. Reject, cancel
 * and call signals all pass through sendCallSignal as IM messages, and postCallEvent reports call
 * events to the server.
 */
package com.obvovik.lanling.feature.videocall.data

import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import app.core.base.request.RequestBuilder
import app.user.UserSession
import app.im.log.ChatToken
import e.i0.app.config.ApiUrls
import app.chat.send.ImMessageBuilder
import com.obvovik.lib_av.AudioStateManager
import app.av.agora.AgoraHub
import app.av.agora.RtmBooleanCallback
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import callback.ResultCallback

object VideoCallData {
    /**
     * Sends toUid, scenario, onlineStatus and from as query data to the call-params URL and
     * returns at once. The outcome reaches callback through CallParamsRequestHandler, and with a
     * null callback it is discarded.
     */
    fun getCallParams(
        toUid: String?,
        isOnlineState: Boolean,
        callback: ResultCallback<JsonData>? = null,
        scenario: String? = "default",
        from: String?
    ) {
        RequestBuilder.create(JsonData::class.java).apply {
            this.requestData.setRequestUrl(ApiUrls.CALL_PARAMS_URL)
            this.requestData.addQueryData("toUid", toUid)
            this.requestData.addQueryData("scenario", scenario)
            this.requestData.addQueryData("onlineStatus", isOnlineState)
            this.requestData.addQueryData("from", from)
            this.request.setRequestHandler(CallParamsRequestHandler(callback))
        }.request.enqueue()
    }

    /** The video match asks with its matchType as the scenario; the response is dropped. */
    fun getCallParams(toUid: String?, isOnlineState: Boolean, from: String?, matchType: String?) =
        getCallParams(toUid, isOnlineState, scenario = matchType, from = from)

    /** The video call params for toUid, parsed, to callback (the family chat's call button). */
    fun requestCallParams(toUid: String?, from: String?, callback: ResultCallback<CallParams>) =
        getCallParams(toUid, true, object : ResultCallback<JsonData> {
            // CallParams.fromJson receives the response's data child, as picked out by
            // CallParamsRequestHandler.
            override fun onSuccess(result: JsonData) = callback.onSuccess(CallParams.fromJson(result))
            override fun onError(e: Throwable) = callback.onError(e)
        }, from = from)

    /**
     * Checks params the caller already holds rather than fetching them, and answers callback
     * exactly once on each path.
     */
    fun validateCallParams(
        toUid: String,
        callParams: CallParams,
        callback: ResultCallback<CallParams>
    ) {
        // An ongoing call ends the attempt with a toast, an IllegalStateException and a trial
        // try_launch_video event.
        if (AudioStateManager.isCalling()) {
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            callback.onError(IllegalStateException("calling"))
            postCallEvent(
                UserSession.getInstance().uid,
                from = "trial",
                eventName = "try_launch_video",
                toUid = toUid
            )
            return
        }
        // Logs the same progress events as the queryOnlineStatus path, although this path makes no
        // request.
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("video_call_query_online_status")
        )
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("video_call_get_call_param_request_start")
        )

        if (callParams.isInvalid) {
            postCallEvent(
                UserSession.getInstance().uid,
                from = "trial",
                eventName = "try_launch_video",
                toUid = toUid
            )
            callback.onError(IllegalArgumentException("Video call params is illegal, param is $callParams"))
        } else {
            // The start event records status online and from videoCallSollatix, whatever the
            // caller's actual source.
            CommonUtils.logBundleWrapper(
                CommonUtils.createBundleWrapper("video_call_start").apply {
                    CommonUtils.putStringParam(this, "status", "online")
                    CommonUtils.putStringParam(this, "toUid", toUid)
                    CommonUtils.putStringParam(this, "from", "videoCallSollatix")
                }
            )
            callback.onSuccess(callParams)
        }
    }

    /**
     * Starts a call attempt by asking the RTM client whether toUid is online. The answer flows
     * through RtmBooleanCallback into OnlineStatusCallback, which then fetches the params.
     */
    fun queryOnlineStatus(
        toUid: String,
        scenario: String? = "default",
        callback: ResultCallback<in CallParams>,
        from: String? = "call"
    ) {
        // During an ongoing call it toasts and posts a try_launch_video event but never calls
        // callback, so callers get no result.
        if (AudioStateManager.isCalling()) {
            ToastHelper.getInstance().showToastRes(R.string.call_is_calling_toast)
            postCallEvent(
                UserSession.getInstance().uid,
                from = from,
                eventName = "try_launch_video"
            )
            return
        }
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("video_call_query_online_status")
        )

        val scenario2 = scenario
        // If rtmClient is null, the ?. call skips the query and callback is left unanswered.
        AgoraHub.rtmManager.rtmClient?.queryPeersOnlineStatus(
            setOf(toUid),
            RtmBooleanCallback(
                OnlineStatusCallback(toUid, scenario, from, callback, scenario2),
                toUid
            )
        )
    }

    /**
     * Reject, cancel and call signals differ only in callType, and reject and cancel always carry
     * duration 0.
     */
    fun rejectCall(uid: String, fromType: String, params: CallParams?) {
        sendCallSignal(uid, "reject", 0, fromType, params)
    }

    fun cancelCall(uid: String, fromType: String, params: CallParams?) {
        sendCallSignal(uid, "cancel", 0, fromType, params)
    }

    /**
     * A connected call's duration is sent as a call signal, widened from Int to Long.
     */
    fun reportConnectedCall(uid: String, duration: Int, fromType: String, params: CallParams?) = sendCall(uid, duration.toLong(), fromType, params)

    /**
     * A caller hangup is sent as cancel, and a callee hangup as reject.
     */
    fun reportCallerHangup(uid: String, fromType: String, params: CallParams?) = cancelCall(uid, fromType, params)

    fun reportCalleeHangup(uid: String, fromType: String, params: CallParams?) = rejectCall(uid, fromType, params)

    /**
     * The button name becomes the eventName and logFrom becomes the from field, while reason keeps
     * its unknown default.
     */
    fun logButtonClick(uid: String, ruid: String?, channelId: String?, scene: String?, logFrom: String?, btnName: String?) =
        postCallEvent(uid, ruid, channelId, scene, logFrom, eventName = btnName)

    fun sendCall(uid: String, duration: Long, fromType: String, params: CallParams?) {
        sendCallSignal(uid, "call", duration, fromType, params)
    }

    /**
     * Sends one local IM message to uid's chat token with enterFrom as its source. Every call
     * signal uses message type 1004 plus callType, duration and params, and params may be null.
     */
    private fun sendCallSignal(
        uid: String,
        callType: String,
        duration: Long,
        enterFrom: String,
        callParams: CallParams?
    ) {
        ImMessageBuilder.create(
            ChatToken.forUid(uid),
            enterFrom
        ).apply {
            this.type = 1004
            this.callType = callType
            this.callDuration = duration
            this.callParams = callParams
        }.sendLocalFiles()
    }

    /** matchType is what the other callers pass as from, event their eventName. */
    fun postCallEvent(fromUid: String, matchType: String?, event: String?) =
        postCallEvent(fromUid, from = matchType, eventName = event)

    /** event is what the other callers pass as from. */
    fun postCallEvent(fromUid: String, toUid: String?, event: String?, reason: String?) =
        postCallEvent(fromUid, toUid, from = event, reason = reason)

    /**
     * Fires a call-event report and returns at once, and nothing here waits for or reads the
     * response. Omitted fields are passed as null, and reason defaults to unknown.
     */
    fun postCallEvent(
        fromUid: String,
        toUid: String? = null,
        channelId: String? = null,
        scene: String? = null,
        from: String? = null,
        reason: String? = "unknown",
        eventName: String? = null
    ) {
        JsonEventRequest<NoReceiverJsonEvent>(
            Any(),
            NoReceiverJsonEvent::class.java
        ).apply {
            this.requestData.setRequestUrl(ApiUrls.POST_CALL_EVENT_URL)
            this.requestData.addQueryData("fromUid", fromUid)
            this.requestData.addQueryData("toUid", toUid)
            this.requestData.addQueryData("channelId", channelId)
            this.requestData.addQueryData("scene", scene)
            this.requestData.addQueryData("from", from)
            this.requestData.addQueryData("reason", reason)
            this.requestData.addQueryData("eventName", eventName)
        }.enqueue()
    }
}
