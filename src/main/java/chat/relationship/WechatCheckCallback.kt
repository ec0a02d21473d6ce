package chat.relationship

import com.obvovik.lanling.event.chat.relationship.WechatCheckEvent
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener
import m.a.a.j.k.b

class WechatCheckCallback(val emitter: b<WechatCheckEvent>) : RequestFinishListener<Any> {
    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        // Any other type makes the cast throw ClassCastException, and onSuccess then never runs.
        data as WechatCheckEvent
        emitter.onSuccess(data)
    }
}
