/*
 * Posts a KickOutRoomEvent built from the reply's "data" object when a kick-out request finishes,
 * then shows a fixed success toast.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.action.KickOutRoomEvent
import e.i0.app.init.ToastHelper
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class KickOutRoomHandler(private val requestTag: Any): RequestDefaultHandler<KickOutRoomEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): KickOutRoomEvent {
        val dataJson = originData.optJson("data")
        return KickOutRoomEvent(requestTag, dataJson)
    }

    override fun onRequestFinish(event: KickOutRoomEvent) {
        super.onRequestFinish(event)
        event.post()
        // The toast follows the post without checking the reply, so it appears for every finished
        // request.
        ToastHelper.getInstance().showToast("移出成功", true)
    }
}
