/*
 * Turns a JSON response into a list of Branch records, one for each entry under its "items" key.
 */
package com.obvovik.lanling.event.develop

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BranchHeaderEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val branchs = CommonUtils.mapList(jsonData.optJson("items")) { Branch(it) }

    class Branch(jsonData: JsonData) {
        val functionName = jsonData.optString("functionName")
        /**
         * testBranch is read from the "branchName" key, not from a key of its own name.
         */
        val testBranch = jsonData.optString("branchName")
        val status = jsonData.optString("status")
    }
}
