/*
 * Holds one stage of withdrawal progress, with an integer id, an icon, a description and a tick
 * flag. It builds a 46×45 image request from the icon URL.
 */
package com.obvovik.lanling.event.newuser

import app.image.ImageRequestConfig

import `in`.srain.cube.request.JsonData

class WithdrawProgressItem(jsonData: JsonData) {
    val id = jsonData.optInt("id")

    val icon = jsonData.optString("icon")

    val desc = jsonData.optString("desc")

    val tick = jsonData.optBoolean("tick")

    val imageLoadParams = ImageRequestConfig.Builder().apply {
        setWidth(46)
        setHeight(45)
        setUrl(icon)
    }.build()
}
