/*
 * Adapts a request listener to a ResultCallback. A failed request hands its exception to onError,
 * while finished data is cast to WechatCheckEvent, throwing ClassCastException for any other type,
 * and then passed to onSuccess.
 */
package chat.relationship

import com.obvovik.lanling.event.chat.relationship.WechatCheckEvent
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener
import callback.ResultCallback

class WechatCheckCallback(val emitter: ResultCallback<WechatCheckEvent>) : RequestFinishListener<Any> {
    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        data as WechatCheckEvent
        emitter.onSuccess(data)
    }
}
