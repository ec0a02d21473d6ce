package chat.relationship

import com.obvovik.lanling.event.chat.relationship.WechatCheckEvent
import `in`.srain.cube.request.FailData
import m.a.a.g.g_2
import m.a.a.j.k.b

class WechatCheckCallback(val emitter: b<WechatCheckEvent>) : g_2 {
    override fun onRequestFail(failData: FailData) {
        emitter.onError(failData.exception)
    }

    override fun onRequestFinish(data: Any) {
        // Any other type makes the cast throw ClassCastException, and onSuccess then never runs.
        data as WechatCheckEvent
        emitter.onSuccess(data)
    }
}
