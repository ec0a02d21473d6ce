/*
 * Turns one JSON record of an exchangeable item into read-only fields when it is built, and builds
 * image-loading settings for its picture and its tag.
 */
package com.obvovik.lanling.feature.coin.model

import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.ViewTypeItem

class CoinExchangeItem(jsonData: JsonData) : ViewTypeItem,Serializable {
    val id = jsonData.optString("id")
    val image = jsonData.optString("image")
    val title = jsonData.optString("productName")
    val costPoint = jsonData.optInt("costPoint")
    val tag = jsonData.optString("tag")
    val type = jsonData.optString("type")
    val quickWechat = jsonData.optBoolean("quickWechat")
    /**
     * Every item reports view type 0, so the list uses one layout for all of them.
     */
    override fun getViewType(): Int = 0
    /**
     * 图标加载参数
     */
    val iconImageLoadParam: ImageRequestConfig
        get() {
            // A new config is built on every read, so it always uses the parsed image URL at 140
            // by 76 dp.
            val builder = ImageRequestConfig.newBuilder()
            builder.setUrl(image)
                    .setWidthInDP(140)
                    .setHeightInDP(76)
            return builder.build()
        }
    /**
     * 标签加载参数
     */
    val tagImageLoadParam: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.newBuilder()
            // Unlike the icon, the tag config asks for the local placeholder while the tag image
            // loads, and its size is 64 by 14 dp.
            builder.setUseLocalPlaceholder(true)
                    .setUrl(tag)
                    .setWidthInDP(64)
                    .setHeightInDP(14)
            return builder.build()
        }

    companion object {
        const val COIN = "coin"//金币
        const val MONEY = "money"//钱
    }
}
