/*
 * Bridges a request listener to a ResultCallback. A failure passes its exception to onError;
 * finished data is cast to CheckIntimacyEvent and then passed to onSuccess, and any other type
 * throws ClassCastException at the cast.
 */
package chat.intimacy

import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener
import callback.ResultCallback

class CheckIntimacyCallback(val emitter: ResultCallback<in CheckIntimacyEvent>) : RequestFinishListener<Any> {
    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        data as CheckIntimacyEvent
        emitter.onSuccess(data)
    }
}
