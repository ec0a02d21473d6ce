/*
 * Reads activity rule data from a JsonData object into string fields and a list of RuleItem
 * entries, each holding a duration and a prize addition.
 */
package app.videocall.model.rule

import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.mapList

/**
 * Properties are initialized in declaration order, all reading the same JsonData.
 */
class ActivityRuleInfo(jsonData: JsonData) {

    val activityDate = jsonData.optString("activityDate")
    val activityWay = jsonData.optString("activityWay")

    /**
     * Each element mapList yields from ruleList becomes one RuleItem.
     */
    val ruleList = jsonData.optJson("ruleList").mapList {
        RuleItem(it)
    }

    val example = jsonData.optString("example")
    val explain = jsonData.optString("explain")

    /**
     * Being inner, every RuleItem keeps a reference to its enclosing ActivityRuleInfo, though it
     * reads only its own JsonData.
     */
    inner class RuleItem(jsonData: JsonData) {
        val duration = jsonData.optInt("duration")
        val prizeAddition = jsonData.optInt("prizeAddition")
    }
}
