/*
 * Parses the withdrawal-progress response into points, WithdrawProgressItem stages, text, a URL
 * and a CoinExchangeItem.
 */
package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem

import `in`.srain.cube.request.JsonData

class WithdrawalProgressEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData) {
    /**
     * 任务当前积分
     */
    var point = jsonData.optInt("point")
    /**
     * 任务最终积分
     */
    val maxPoint = jsonData.optInt("maxPoint")
    /**
     * 提现进度数据
     */
    val withdrawalProgress = jsonData.optJson("withdrawalProgressList").asList {
        // Stages must be non-null, because !! throws on null.
        WithdrawProgressItem(it!!)
    }

    /**
     * 下一阶段文案
     */
    val nextMissionDesc = jsonData.optString("nextMissionDesc")

    /**
     * 提现的url地址
     */
    val url = jsonData.optString("url")

    val withdrawalProduct = CoinExchangeItem(jsonData.optJson("withdrawalProduct"))!!

}
