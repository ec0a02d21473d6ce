/*
 * Turns a generosity level response into display values: level labels, progress toward the next
 * level, an icon load parameter and level-up items.
 */
package com.obvovik.lanling.event.generosity

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.event.charming.LevelUpMeansItem

import app.util.CommonUtils

import app.core.module.image.load.ImageLoadParam

import `in`.srain.cube.request.JsonData

class GenerosityLevelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val level = "Lv.${jsonData.optString("level")}" // 等级
    /**
     * Uses the integer level plus one, so level 3 gives "Lv.4".
     */
    val nextLevel = "Lv.${jsonData.optInt("level") + 1}" // 下个等级
    val value = jsonData.optInt("value") // 当前值
    val nextLevelValue = jsonData.optInt("nextLevelValue", 1000000) // 下一个等级所需值
    var rest = nextLevelValue - value // 距离升级还差
    /**
     * Integer percent, truncated: 250 of 1000 gives 25.
     */
    val progress = value * 100 / nextLevelValue // 升级进度
    val icon = jsonData.optString("iconUrl") // 等级图标

    /**
     * 大等级图标加载参数
     */
    val levelBigIconLoadParam: ImageLoadParam
        /**
         * Each read builds a new ImageLoadParam; JvmName avoids a clash with the getter function
         * below.
         */
        @JvmName("levelBigIconLoadParamValue") get() = getLevelBigIconLoadParam()

    fun getLevelBigIconLoadParam(): ImageLoadParam {
        val builder = ImageLoadParam.Builder<Any>()
        builder.width = CommonUtils.dpToPx(136).toInt()
        builder.height = CommonUtils.dpToPx(128).toInt()
        builder.setUrl(icon)
        return builder.build()
    }

    val list = CommonUtils.mapList(jsonData.optJson("list").toList()) { LevelUpMeansItem(it, "generosity") }

}
