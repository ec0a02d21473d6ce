/*
 * Reads the result flag, message and reward value from a reward-claim JSON response once, at
 * construction.
 */
package com.obvovik.lanling.event.alvorix

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class TakeRewardEvent(requestTag:Any?, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) {
    val result = jsonData.optBoolean("result")
    val msg = jsonData.optString("msg")
    val rewardValue = jsonData.optString("rewardValue")
}
