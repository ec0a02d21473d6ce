/*
 * Adapts a request-finish callback to a ResultCallback: a failure forwards the FailData exception,
 * and a finish casts the reply to NoReceiverJsonEvent, throwing if the type differs.
 */
package app.family.airdrop.callback

import com.obvovik.base.event.NoReceiverJsonEvent
import `in`.srain.cube.request.FailData
import lib.base.core.request.RequestFinishCallback
import callback.ResultCallback

class NoReceiverEventCallback(private val emitter: ResultCallback<NoReceiverJsonEvent>) :
    RequestFinishCallback {

    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        val event = data as NoReceiverJsonEvent
        emitter.onSuccess(event)
    }
}
