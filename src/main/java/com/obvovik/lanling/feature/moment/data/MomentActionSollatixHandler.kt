package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class MomentActionSollatixHandler(val requestTag: Any, val uid: String, val source: String) : RequestDefaultHandler<MomentSollatixEvent, JsonData>() {
    override fun onRequestFinish(event: MomentSollatixEvent) {
        // The sollatix event is posted first, then the coin event with the same request tag.
        event.post()
        val data = JsonData.newMap()

        // uid is added only when no verify or voice dialog is shown; otherwise CoinSollatixEvent
        // gets an empty map.
        if (!event.showVerifyAndVoiceDialog) {
            data.put("uid", uid)
        }

        CoinSollatixEvent(requestTag, data).post()
    }

    override fun processOriginData(originData: JsonData): MomentSollatixEvent {
        return MomentSollatixEvent(requestTag, uid, source, originData.optJson("data"))
    }
}
