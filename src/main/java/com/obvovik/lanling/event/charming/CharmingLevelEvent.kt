/*
 * Turns a charming-level response into display values: the ways to level up, current and next
 * level labels, points, a progress percent and two image configs. Fields are read once at
 * construction, while each config is rebuilt from icon or playContentUrl on every access.
 */
package com.obvovik.lanling.event.charming

import com.obvovik.base.event.BaseJsonEvent

import app.image.ImageRequestConfig

import app.util.CommonUtils

import display.DisplayUtil

import `in`.srain.cube.request.JsonData

class CharmingLevelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        val PLAY_CONTENT_WIDTH = DisplayUtil.dpWidth - 16
        const val PLAY_CONTENT_IMAGE_RADIO = 0.7522936f // 玩法内容图片的宽高比
    }

    /**
     * Every entry is tagged "charming", which equals LevelUpMeansItem.TYPE_CHARMING and picks the
     * charming background.
     */
    val list = CommonUtils.mapList(jsonData.optJson("list").toList()) {
        LevelUpMeansItem(it, "charming")
    }

    val level = "Lv." + jsonData.optString("level")
    /**
     * Level is read as an integer and incremented, so level 3 gives "Lv.3" above and "Lv.4" here.
     */
    val nextLevel = "Lv." + (jsonData.optInt("level") + 1)
    val value = jsonData.optInt("value")
    val nextLevelValue = jsonData.optInt("nextLevelValue", 1000000)
    var rest = nextLevelValue - value
    /**
     * Integer percent, truncated: value 250 of 1000 gives 25.
     */
    val progress = value * 100 / nextLevelValue
    val icon = jsonData.optString("iconUrl")
    val playContentUrl = jsonData.optString("playContentUrl")

    val levelBigIconLoadParam: ImageRequestConfig
        /**
         * JvmName avoids a JVM signature clash with the function getLevelBigIconLoadParam.
         */
        @JvmName("levelBigIconLoadParamValue") get() = getLevelBigIconLoadParam()

    val playContentImageLoadParam: ImageRequestConfig
        @JvmName("playContentImageLoadParamValue") get() = getPlayContentImageLoadParam()

    fun getLevelBigIconLoadParam() : ImageRequestConfig {
        return ImageRequestConfig.Builder().apply {
            width = CommonUtils.dpToPx(136).toInt()
            height = CommonUtils.dpToPx(128).toInt()
            setUrl(icon)
        }.build()
    }

    fun getPlayContentImageLoadParam() : ImageRequestConfig {
        return ImageRequestConfig.Builder().apply {
            setUrl(playContentUrl)
            setWidthInDp(PLAY_CONTENT_WIDTH)
            // Height follows the width ratio, so a width of 344 dp gives 457 dp.
            setHeightInDp((PLAY_CONTENT_WIDTH / PLAY_CONTENT_IMAGE_RADIO).toInt())
        }.build()
    }
}
