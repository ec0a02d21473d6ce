/*
 * Holds the descriptive fields of one VIP level, parsed from JSON, and builds image load requests
 * for its icons at fixed sizes. isVip is computed once at construction. Every image property
 * builds a new request on each read. The 24x24 and 44x22 requests load `icon`, and the 40x16
 * request loads `iconWithTip`; all three use the local placeholder.
 */
package com.obvovik.lanling.feature.vip.model

import android.text.TextUtils
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class VipInfo(jsonData: JsonData) : Serializable {
    val name: String = jsonData.optString("name")
    val type: String = jsonData.optString("type")
    val icon: String = jsonData.optString("icon")
    val leftIcon: String = jsonData.optString("leftIcon")
    val rightIcon: String = jsonData.optString("rightIcon")
    val tipIcon: String = jsonData.optString("tipIcon")
    val iconWithTip: String = jsonData.optString("iconWithTip")
    /**
     * Any nonempty type counts as VIP; for example, type "" gives false.
     */
    val isVip: Boolean = (!TextUtils.isEmpty(type))
    val privilegeTitle: String = jsonData.optString("privilegeTitle")

    fun getImageLoadParam(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder().apply {
            useLocalPlaceholder = true
            setUrl(icon)
            setWidthInDP(24)
            setHeightInDP(24)
        }
        return builder.build()
    }

    /** The 24x24 dp icon request of getImageLoadParam(), read as a property. */
    @get:JvmName("imageLoadParam")
    val imageLoadParam: ImageRequestConfig
        get() = getImageLoadParam()

    /**
     * Wider 44x22 variant of the same icon, for layouts that show the name inside the image.
     */
    val imageLoadParamWithName: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.Builder().apply {
                useLocalPlaceholder = true
            }
            builder.setUrl(icon)
            builder.setWidthInDP(44)
            builder.setHeightInDP(22)
            return builder.build()
        }
    val imageLoadParamWithIcon: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.Builder().apply {
                useLocalPlaceholder = true
            }
            builder.setUrl(iconWithTip)
            builder.setWidthInDP(40)
            builder.setHeightInDP(16)
            return builder.build()
        }

    /**
     * Writes back only name, type, icon, tipIcon and iconWithTip. A VipInfo rebuilt from this JSON
     * therefore loses leftIcon, rightIcon and privilegeTitle.
     */
    fun toJson(): JsonData {
        val jsonData: JsonData = JsonData.newMap()
        jsonData.put("name", name)
        jsonData.put("type", type)
        jsonData.put("icon", icon)
        jsonData.put("tipIcon", tipIcon)
        jsonData.put("iconWithTip", iconWithTip)
        return jsonData
    }
}
