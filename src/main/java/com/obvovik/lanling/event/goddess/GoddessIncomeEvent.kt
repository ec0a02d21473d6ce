/*
 * Parses an income screen response into fields filled once at construction: income strings,
 * answer-rate text, copy lines, this week's and last week's answering reports, a reward list, a
 * ranking list and the user's own rank entry. Each nested JSON object becomes one of the nested
 * classes, which reads its own keys from the sub-object it is passed. RankItem and RewardsItem
 * report view type 0 and MyRank reports 1, so a list that mixes ranking rows with the user's own
 * row can tell them apart.
 */
package com.obvovik.lanling.event.goddess

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class GoddessIncomeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    companion object {
        const val REPORT_TYPE_CURRENT_WEEK = "current_week"
        const val REPORT_TYPE_LAST_WEEK = "last_week"
    }

    val todayiIncome: String = jsonData.optString("todayiIncome")
    val lastWeekIncome: String = jsonData.optString("lastWeekIncome")
    val callTime: String = jsonData.optString("callTime")

    val answerRateAddText: AnswerRateAddText = AnswerRateAddText(jsonData.optJson("answerRateAddText"))

    val copyWritings: List<String> = jsonData.optJson("copyWriting").asList()

    /**
     * The same Report class reads both weeks; the two JSON keys differ only by week.
     */
    val weekReport: Report = Report(jsonData.optJson("thisWeekVideoAnsweringReport"))
    val lastWeekReport: Report = Report(jsonData.optJson("lastWeekVideoAnsweringReport"))

    /**
     * CommonUtils.mapList turns each element of the JSON array into an item through the lambda.
     */
    val rewardList: List<RewardsItem> = CommonUtils.mapList(jsonData.optJson("goddessVideoRewards").toList()) { RewardsItem(it) }
    val rankList: List<RankItem> = CommonUtils.mapList(jsonData.optJson("goddessTopLists").toList()) { RankItem(it) }
    val myRank: MyRank = MyRank(jsonData.optJson("myList"))

    /**
     * As an inner class, each Report holds a reference to its enclosing event, but it reads keys
     * only from the sub-object it is given.
     */
    inner class Report(jsonData: JsonData) {
        val answerRate: String = jsonData.optString("answerRate")
        val answerNumber: Int = jsonData.optInt("answerNumber")
        val numberOfCalls: Int = jsonData.optInt("numberOfCalls")
        val totalAnsweringTime: Long = jsonData.optLong("totalAnsweringTime")
        val totalRevenue: Double = jsonData.optDouble("totalRevenue")
        val numberOfPeopleAnswered: Int = jsonData.optInt("numberOfPeopleAnswered")
        val videoCallScore: String = jsonData.optString("videoCallScore")
    }

    open class RankItem(jsonData: JsonData) : ViewTypeItem {
        val serialNumber: String = jsonData.optString("serialNumber")
        val callSumTime: String = jsonData.optString("callSumTime")
        val user: User = User.fromJson(jsonData.optJson("user"))

        override fun getViewType(): Int {
            return 0
        }
    }

    class RewardsItem(jsonData: JsonData) : ViewTypeItem {
        val desc: String = jsonData.optString("desc")
        val isDone: Boolean = jsonData.optBoolean("isDone")
        val point: String = jsonData.optString("point")

        override fun getViewType(): Int {
            return 0
        }
    }

    /**
     * MyRank reads serialNumber, callSumTime and user through RankItem from the same JSON object,
     * then adds whether the user is on the list.
     */
    class MyRank(jsonData: JsonData) : RankItem(jsonData) {
        val onList: Boolean = jsonData.optBoolean("onList")
        val showOnTheListLeft: String = jsonData.optString("showOnTheListLeft")

        override fun getViewType(): Int {
            return 1
        }
    }

    inner class AnswerRateAddText(jsonData: JsonData) {
        val answerRateText: String = jsonData.optString("answerRateText")
        val rankText: String = jsonData.optString("rankText")
        val textColor: String = jsonData.optString("textColor")
    }

}
