/*
 * Reads the result and productId strings of a verify-confirm response, and the companion names two
 * verify kinds, faceVerify and fullVerify.
 */
package com.obvovik.lanling.event.verify

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * Unlike the other verify events, this one accepts a null request tag.
 */
class VerifyConfirmEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        val FACE_VERIFY = "faceVerify"
        val FULL_VERIFY = "fullVerify"
    }
    val result: String
    val productId: String

    init {
        this.result = jsonData.optString("result")
        this.productId = jsonData.optString("productId")
    }
}
