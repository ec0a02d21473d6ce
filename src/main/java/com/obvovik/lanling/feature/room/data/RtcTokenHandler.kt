/*
 * Fetches a renewed RTC token for the audio library. The reply's "data" object is read as a
 * RoomInfo to take its token, and the outcome goes to the ResultCallback rather than an event.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.feature.room.model.RoomInfo
import callback.ResultCallback
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class RtcTokenHandler(private val callback: ResultCallback<String>): RequestDefaultHandler<String, JsonData>() {

    override fun processOriginData(originData: JsonData): String {
        val jsonData = originData.optJson("data")
        return RoomInfo(jsonData).token
    }

    override fun onRequestFail(failData: FailData) {
        callback.onError(IllegalStateException("lib-av renewToken call failure"))
    }

    override fun onRequestFinish(token: String) {
        // A blank token is reported as an error, so onSuccess only ever receives a non-blank
        // string.
        if (token.isBlank()) {
            callback.onError(IllegalArgumentException("lib-av renewToken error, token is blank"))
        } else {
            callback.onSuccess(token)
        }
    }
}
