/*
 * Turns the JSON reply of the entry-status check into an event and posts it when the request
 * finishes, so subscribers receive it.
 */
package com.obvovik.lanling.feature.lorsafen.data

import com.obvovik.lanling.event.lorsafen.LorsaFenCheckEntryStatusEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Wraps the response's "data" object in a LorsaFenCheckEntryStatusEvent together with requestTag
 * and from.
 */
class LorsaFenCheckEntryStatusHandler(private val requestTag: Any, private val from: String): RequestDefaultHandler<LorsaFenCheckEntryStatusEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): LorsaFenCheckEntryStatusEvent {
        // The whole reply is reduced to its data member before it is wrapped.
        val json = originData.optJson("data")
        return LorsaFenCheckEntryStatusEvent(requestTag, json, from)
    }

    /**
     * A null event is skipped, so nothing is posted.
     */
    override fun onRequestFinish(event: LorsaFenCheckEntryStatusEvent?) {
        event?.post()
    }

}
