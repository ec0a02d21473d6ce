/*
 * Sends call state to the server and to the chat peer, and fetches the RTM token. requestRtmToken
 * fetches a token over HTTP, treats an empty token as an error, and on success logs in the RTM
 * client held by SingletonHolder. On any error it reschedules the holder's pending action ten
 * seconds later, if one is set. Every call-record method ends in sendCallRequest, which builds a
 * chat message carrying call type, duration and params. queryCallStatus and sendHangup are plain
 * server requests.
 */
package com.obvovik.lanling.feature.voicecall.data

import app.av.agora.AgoraHub
import app.av.agora.RtmSendCallback
import app.av.agora.SingletonHolder
import call.signal.CallTokenInfo
import app.user.UserSession
import app.core.base.request.RequestBuilder
import app.im.log.ChatToken
import e.i0.app.config.ApiUrls
import app.chat.send.ImMessageBuilder
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.voicecall.HangupEvent
import com.obvovik.lib_av.datamodel.CallParams
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import executor.MainHandler
import display.ArrayUtils
import callback.Consumer
import callback.ResultCallback

/**
 * 该类负责把客户端状态转发给服务器、构建消息体、客户端 Token 的获取等等数据类工作
 */
object CallData {
    /**
     * Runnable form of requestRtmToken, for code that takes a Runnable instead of a function.
     */
    val sConsumer: Runnable = Runnable { requestRtmToken() }

    /** The voice call params for uid, as the server's data object, to onResult. */
    fun getCallParams(uid: String?, onResult: (JsonData) -> Unit) =
        VideoCallData.getCallParams(uid, true, object : ResultCallback<JsonData> {
            override fun onSuccess(result: JsonData) = onResult(result)
            // On failure the trace is printed and onResult still runs with an empty map, so
            // callers get one callback either way.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                onResult(JsonData.newMap())
            }
        }, from = null)

    fun requestRtmToken() {
        // Login needs the session uid, so nothing is requested without a logged-in user.
        if (!UserSession.getInstance().isLogin) return

        val callback = object : ResultCallback<CallTokenInfo> {
            override fun onError(throwable: Throwable) {
                // The retry goes through the holder's pending action, and the error is dropped
                // when none is set. The delay is 10 * 1000 ms, so the retry runs ten seconds later
                // on the main handler.
                val pending = SingletonHolder.holder.pendingAction ?: return
                MainHandler.handler.postDelayed({
                    AgoraHub.runTask(pending)
                }, 10 * 1000L)
            }

            override fun onSuccess(tokenInfo: CallTokenInfo) {
                val hub = SingletonHolder.holder
                // Uses the fetched token and the session uid; if the holder has no RTM client, the
                // ?. call skips login.
                hub.rtmClient?.login(tokenInfo.token, UserSession.getInstance().uid, RtmSendCallback(tokenInfo, hub))
            }
        }

        RequestBuilder.of(CallTokenInfo::class.java).run {
            requestData.setRequestUrl(ApiUrls.CALL_TOKEN_URL)
            request.setRequestHandler(object : RequestDefaultHandler<CallTokenInfo, JsonData>() {
                override fun onRequestFinish(data: CallTokenInfo) {
                    // processOriginData returns the EMPTY sentinel for a blank token, so a
                    // successful reply without a token still takes the error and retry path.
                    if (CallTokenInfo.EMPTY == data) {
                        callback.onError(IllegalArgumentException("lib-av login failure, tokenInfo is empty"))
                        return
                    }

                    callback.onSuccess(data)
                }

                override fun processOriginData(originData: JsonData): CallTokenInfo {
                    val data = originData.optJson("data")
                    // Reads data.token from the reply, and an empty token becomes EMPTY.
                    return if (ArrayUtils.isAllEmpty(data.optString("token"))) {
                        CallTokenInfo.EMPTY
                    } else CallTokenInfo(data.optString("token"))
                }

                override fun onRequestFail(failData: FailData) {
                    callback.onError(IllegalStateException("lib-av request call token failure"))
                }
            })
            request.enqueue()
        }
    }

    fun queryCallStatus(toUid: String?, runnable: Consumer<JsonData>) {
        RequestBuilder.of(JsonData::class.java).run {
            requestData.setRequestUrl(ApiUrls.CALL_STATUS_URL)
            // processOriginData below unwraps the reply's data object before the consumer sees it.
            requestData.addQueryData("toUid", toUid)
            request.setRequestHandler(object : RequestDefaultHandler<JsonData, JsonData>() {
                override fun onRequestFail(failData: FailData) {
                    super.onRequestFail(failData)
                    // On failure the consumer still gets an empty map, so it is called once per
                    // request either way.
                    runnable.accept(JsonData.newMap())
                }

                override fun onRequestFinish(data: JsonData) {
                    runnable.accept(data)
                }

                override fun processOriginData(originData: JsonData): JsonData {
                    return originData.optJson("data")
                }
            })
            request.enqueue()
        }
    }

    fun startCall(uid: String, callDuration: Long, fromType: String, callParams: CallParams?) {
        sendCallRequest(uid, "call", callDuration, fromType, callParams)
    }

    /**
     * Sends the same call message as startCall, with the Int duration widened to Long.
     */
    fun saveDurationRecord(uid: String, callDuration: Int, fromType: String, callParams: CallParams?) =
        startCall(uid, callDuration.toLong(), fromType, callParams)

    fun saveCancelRecord(uid: String, fromType: String, callParams: CallParams?) = cancelCall(uid, fromType, callParams)

    fun saveMissedRecord(uid: String, fromType: String, callParams: CallParams?) = rejectCall(uid, fromType, callParams)

    fun sendHangupWithDuration(uid: String, callDuration: Int, fromType: String, callParams: CallParams?) {
        startCall(uid, callDuration.toLong(), fromType, callParams)
    }

    fun cancelCall(uid: String, fromType: String, callParams: CallParams?) {
        sendCallRequest(uid, "cancel", 0, fromType, callParams)
    }

    fun sendHangup(anotherUid: String?, type: String?) {
        // A fresh Any() is the request tag, so nothing else refers to it. The reply is typed to
        // HangupEvent.
        val event = JsonEventRequest(Any(), HangupEvent::class.java)
        val requestData = event.requestData
        requestData.setRequestUrl(ApiUrls.CALL_HANGUP_URL)
        requestData.addPostData("anotherUid", anotherUid)
        requestData.addPostData("typeForLog", type)
        event.enqueue()
    }

    fun rejectCall(uid: String, fromType: String, callParams: CallParams?) {
        sendCallRequest(uid, "reject", 0, fromType, callParams)
    }

    fun sendCallRequest(uid: String?, type: String, callDuration: Long, fromType: String, callParams: CallParams?) {
        // Turns the peer uid into the chat id the message goes to; fromType is passed to the
        // builder unchanged.
        val id = ChatToken.forUid(uid)
        val builder = ImMessageBuilder.create(id, fromType)
        // message type used for call signalling
        builder.type = 1004
        builder.callType = type
        builder.callDuration = callDuration
        builder.callParams = callParams
        builder.sendLocalFiles()
    }
}
