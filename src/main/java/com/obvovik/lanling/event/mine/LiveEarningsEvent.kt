/*
 * Parses the nested "liveEarnings" object into a serializable holder of a hide flag and an
 * earnings page URL.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class LiveEarningsEvent(requestTag: Any, jsonData: JsonData):BaseJsonEvent(requestTag,jsonData) {
    val  liveEvrnings:LiveEvrnings

    init {
        val liveEarningsData = jsonData.optJson("liveEarnings")
        liveEvrnings = LiveEvrnings(liveEarningsData)
    }

    class LiveEvrnings(jsonData: JsonData) :Serializable{
        /**
         * Defaults to true, so earnings stay hidden when the key is missing.
         */
        val hideLiveEarnings: Boolean = jsonData.optBoolean("hideLiveEarnings", true)//收益记录是否需要隐藏
        val liveEarningUrl: String =jsonData.optString("liveEarningUrl")
    }
}
