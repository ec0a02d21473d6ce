/*
 * Carries the reward shown after a successful check-in, parsed from JSON. It builds a 176 by 128
 * image request for imageUrl through EventRequestFactory.
 */
package com.obvovik.lanling.feature.checkin.datamodel

import app.image.ImageRequestConfig
import app.request.EventRequestFactory
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class CheckInSuccessModel(jsonData: JsonData) : Serializable {
    val type: String? = jsonData.optString("type")
    val desc: String? = jsonData.optString("desc")
    val amount: String? = jsonData.optString("amount")
    val imageUrl: String? = jsonData.optString("imageUrl")
    val continuousSignInDays: Int = jsonData.optInt("continuousSignInDays")

    fun getImageLoadParam(): ImageRequestConfig {
        return EventRequestFactory.createImageConfig(ImageRequestConfig.Builder(), imageUrl, 176, 128)
    }

    /** getImageLoadParam() in the dialog's property form. */
    val imageLoadParam: ImageRequestConfig
        /**
         * JvmName avoids a JVM signature clash with getImageLoadParam. Every read builds a fresh
         * config.
         */
        @JvmName("imageLoadParamOf") get() = getImageLoadParam()
}
