/*
 * Reads a continuous-challenge prize summary from the response. It covers yesterday's and today's
 * durations, the point profit and prize as doubles, and the point and tomorrow additions as ints.
 * The activity rule is built from the nested "activityRule" object.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import app.videocall.model.rule.ActivityRuleInfo
import `in`.srain.cube.request.JsonData

class VideoCallContinuousChallengePrizeWithRuleEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val yesterdayDuration = jsonData.optInt("yesterdayDuration")
    val pointProfit = jsonData.optDouble("pointProfit")
    val pointAddition = jsonData.optInt("pointAddition")
    val pointPrize = jsonData.optDouble("pointPrize")
    val todayDuration = jsonData.optInt("todayDuration")
    val tomorrowAddition = jsonData.optInt("tomorrowAddition")
    val activityRule = ActivityRuleInfo(jsonData.optJson("activityRule"))
}
