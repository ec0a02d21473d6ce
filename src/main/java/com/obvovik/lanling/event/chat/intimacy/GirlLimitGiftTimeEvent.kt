/*
 * Wraps the whole response body in a RelationOptimize, not a nested object as IntimacyPopIconEvent
 * does.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize

import `in`.srain.cube.request.JsonData

class GirlLimitGiftTimeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val relationOptimize = RelationOptimize(jsonData)
}
