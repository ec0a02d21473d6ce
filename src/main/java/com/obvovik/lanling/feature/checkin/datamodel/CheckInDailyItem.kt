/*
 * Holds one day of the check-in list, read from JSON with opt calls so missing keys yield
 * defaults. It builds a 40 by 40 image request for its icon.
 */
package com.obvovik.lanling.feature.checkin.datamodel

import app.list.ViewTypeItem
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class CheckInDailyItem(jsonData: JsonData) : Serializable, ViewTypeItem {
    val title: String = jsonData.optString("title")
    val selected: Boolean = jsonData.optBoolean("selected")
    val statusDesc: String = jsonData.optString("statusDesc")
    val icon: String = jsonData.optString("icon")

    fun getImageLayoutParams(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder()
        builder.setUrl(icon)
        builder.setWidth(40)
        builder.setHeight(40)
        return builder.build()
    }

    /** getImageLayoutParams() in the holder's property form. */
    val imageLayoutParams: ImageRequestConfig
        /**
         * JvmName keeps this getter from clashing with getImageLayoutParams on the JVM. Each read
         * builds a new config.
         */
        @JvmName("imageLayoutParamsOf") get() = getImageLayoutParams()

    override fun getViewType(): Int {
        // Every item reports view type 0, so a list treats them all alike.
        return 0
    }
}
