/*
 * Reads an entry effect or mount event from JSON and prepares a 275 by 93 image request for its
 * background through EventRequestFactory.
 */
package com.obvovik.lanling.feature.chat.model

import com.obvovik.base.event.BaseJsonEvent

import app.request.EventRequestFactory
import app.image.ImageRequestConfig

import `in`.srain.cube.request.JsonData

class EntrySpecialEffectOrMountEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val dressUpType: String = jsonData.optString("dressUpType")
    val backgroundImg: String = jsonData.optString("backgroundImg")
    val desc: String = jsonData.optString("desc")
    val from: String = jsonData.optString("from")
    /**
     * Relies on backgroundImg being set above, since properties initialize in declaration order.
     */
    val loadParam: ImageRequestConfig =
        EventRequestFactory.createWithSize(ImageRequestConfig.Builder(), backgroundImg, 275, 93)
}
