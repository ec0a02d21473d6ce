/*
 * Handles the response to lifting a member's mute. It wraps the response's "data" object, together
 * with familyId and muteUid, into MuteMemberDismissMuteEvent. It posts that event after the base
 * class finish handling runs, and each event gets a fresh Any() as its tag.
 */
package com.obvovik.lanling.feature.family.data.mutemember

import com.obvovik.lanling.event.family.mutemember.MuteMemberDismissMuteEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class DismissMuteHandler(private val familyId: String, private val muteUid: String) :
    RequestDefaultHandler<MuteMemberDismissMuteEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): MuteMemberDismissMuteEvent {
        val data = originData.optJson("data")
        return MuteMemberDismissMuteEvent(Any(), data, familyId, muteUid)
    }

    override fun onRequestFinish(event: MuteMemberDismissMuteEvent) {
        super.onRequestFinish(event)
        event.post()
    }

}
