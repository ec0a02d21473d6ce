/*
 * Reads four display fields of a point-profit response once, at construction: a detail flag, the
 * profit text, and the prize and upgrade descriptions.
 */
package com.obvovik.lanling.event.videocall.challenge

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class VideoCallPointProfitEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    @JvmField val showDetail = jsonData.optBoolean("showDetail")

    @JvmField val pointProfit = jsonData.optString("pointProfit")

    /**
     * 奖励描述
     */
    @JvmField val prizeDesc = jsonData.optString("prizeDesc")

    /**
     * 升级描述
     */
    @JvmField val upgradeDesc = jsonData.optString("upgradeDesc")
}
