/*
 * A request handler for a report call that reports success or failure to a result callback. A
 * successful JSON response is wrapped in an event carrying the request tag, and the event is
 * posted when the request finishes.
 */
package com.obvovik.lanling.feature.report.data

import com.obvovik.base.event.NoReceiverJsonEvent
import callback.ResultCallback
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class LorsaFenReportHandler(
    private val callBack: ResultCallback<String>,
    private val requestTag: Any?
) : RequestDefaultHandler<NoReceiverJsonEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): NoReceiverJsonEvent {
        // Success is reported with an empty string before the event is built, so the caller never
        // sees the response body.
        callBack.onSuccess("")
        return NoReceiverJsonEvent(requestTag, originData)
    }

    override fun onRequestFail(failData: FailData?) {
        // A null failData gives a Throwable with a null cause, and the default failure handling
        // still runs afterwards.
        callBack.onError(Throwable(failData?.exception))
        super.onRequestFail(failData)
    }

    override fun onRequestFinish(event: NoReceiverJsonEvent?) {
        // Nothing is posted when no event was produced, for example after a failure.
        event?.post()
    }

}
