package app.family.airdrop.callback

import com.obvovik.base.event.NoReceiverJsonEvent
import `in`.srain.cube.request.FailData
import lib.base.core.request.RequestFinishCallback
import callback.ResultCallback as ResultCallback2

class NoReceiverEventCallback(private val emitter: ResultCallback2<NoReceiverJsonEvent>) :
    RequestFinishCallback {

    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        val event = data as NoReceiverJsonEvent
        emitter.onSuccess(event)
    }
}
