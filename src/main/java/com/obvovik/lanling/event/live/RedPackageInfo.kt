/*
 * Copies seven display strings for one red packet detail out of a single JSON object at
 * construction, each read by its own key with nothing derived.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * 玩法接口-获取单个红包详情
 */
class RedPackageInfo(jsonData: JsonData) : Serializable {

    val avatar: String = jsonData.optString("avatar")

    val title: String = jsonData.optString("title")

    val desc: String = jsonData.optString("desc")

    val tipDesc: String = jsonData.optString("tipDesc")

    val rewardTitle: String = jsonData.optString("rewardTitle")

    val rewardDesc: String = jsonData.optString("rewardDesc")

    val btnDesc: String = jsonData.optString("btnDesc")
}
