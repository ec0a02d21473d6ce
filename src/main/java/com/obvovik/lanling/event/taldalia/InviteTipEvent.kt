/*
 * Builds invite tip text by joining the ruleList entries with newlines.
 */
package com.obvovik.lanling.event.taldalia

import android.text.TextUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteTipEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * For example, ["a","b"] becomes "a\nb"; an empty list gives "".
     */
    val tips = TextUtils.join("\n", jsonData.optJson("ruleList").asList<String>())
}
