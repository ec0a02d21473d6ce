/*
 * Wraps a pushed loudspeaker notice JSON in a FamilyNotice, exposed as model.
 */
package com.obvovik.lanling.event.family.speaker

import app.family.notice.FamilyNotice
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * A pushed speaker (loudspeaker) notice.
 */
class FamilySpeakerEvent(jsonData: JsonData) : BaseEvent() {
    val model = FamilyNotice(jsonData)
}
