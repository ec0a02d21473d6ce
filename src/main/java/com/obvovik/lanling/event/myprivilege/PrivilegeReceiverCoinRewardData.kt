/*
 * Reads the reward dialog texts once, at construction; each Desc field is read with optString.
 */
package com.obvovik.lanling.event.myprivilege

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * The coins a member can collect, with the texts of the reward dialog.
 */
class PrivilegeReceiverCoinRewardData(tag: Any?, jsonData: JsonData) : BaseJsonEvent(tag, jsonData) {
    /**
     * Checked with has(), so an answer without a desc object leaves desc null instead of building
     * an empty Desc.
     */
    val desc: Desc? = if (jsonData.has("desc")) Desc(jsonData.optJson("desc")) else null

    class Desc(jsonData: JsonData) {
        val title: String? = jsonData.optString("title")
        val desc: String? = jsonData.optString("desc")
        val num: String? = jsonData.optString("num")
        val buttonDesc: String? = jsonData.optString("buttonDesc")
        val item: String? = jsonData.optString("item")
    }
}
