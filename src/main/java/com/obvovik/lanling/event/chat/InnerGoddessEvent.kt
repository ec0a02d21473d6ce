/*
 * Holds the integer result of an inner-goddess request.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class InnerGoddessEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        /**
         * A result equal to this value is the "none" case.
         */
        const val NO_INNER_GODDESS = 0
    }

    var result = jsonData.optInt("result")
}
