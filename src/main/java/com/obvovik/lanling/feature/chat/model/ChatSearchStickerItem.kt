/*
 * Turns one sticker search result from JSON into a list row, keeping the searched keyword and the
 * request tag beside it, and prepares a 64 by 64 auto-playing image request for its thumbnail.
 */
package com.obvovik.lanling.feature.chat.model

import app.image.ImageRequestConfig

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class ChatSearchStickerItem(
    position: Int,
    jsonData: JsonData,
    val keyword: String,
    val requestTag: Any
) :
    ListPositionedItemBase(position) {
    val desc: String = jsonData.optString("desc")
    val url: String = jsonData.optString("url")
    val thumbUrl: String = jsonData.optString("thumbUrl")
    /**
     * Built from thumbUrl, not url, so the row loads the small preview.
     */
    val loadParam: ImageRequestConfig =
        ImageRequestConfig.Builder()
            .setUrl(thumbUrl)
            .setWidth(64)
            .setHeight(64)
            .setAutoPlay(true)
            .build()

    override fun getViewType(): Int {
        return 0
    }
}
