/*
 * Reads the first-charge product id and image url, then builds one ImageRequestConfig for that url
 * during init.
 */
package com.obvovik.lanling.event.coin

import android.graphics.Bitmap
import app.image.ImageRequestConfig
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinFirstChargeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val productId: String
    val imageUrl: String
    private val loadParam: ImageRequestConfig

    init {
        productId = jsonData.optString("productId")
        imageUrl = jsonData.optString("image")
        // Built once at 320 by 132 with ARGB_8888, so getLoadParam returns the same config object
        // on every call and never rebuilds it.
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(imageUrl)
        builder.bitmapConfig = Bitmap.Config.ARGB_8888
        builder.setWidth(320)
        builder.setHeight(132)
        loadParam = builder.build()
    }

    fun getLoadParam(): ImageRequestConfig {
        return loadParam
    }
}
