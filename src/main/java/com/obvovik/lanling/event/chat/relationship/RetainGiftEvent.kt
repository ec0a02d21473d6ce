/*
 * Wraps a response in a RelationOptimize model that is built from the whole JSON payload rather
 * than from a nested key.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import `in`.srain.cube.request.JsonData

class RetainGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val retainGift = RelationOptimize(jsonData)
}
