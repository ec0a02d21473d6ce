/*
 * Builds two lists of EvaluationItem, one from "niceEvaluationList" and one from
 * "badEvaluationList". Each JSON array is turned into a list with asList before every element is
 * mapped.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import app.util.CommonUtils
import app.videocall.evaluation.model.EvaluationItem
import `in`.srain.cube.request.JsonData

class VideoCallEvaluateChoiceEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val niceEvaluationList = CommonUtils.mapList(jsonData.optJson("niceEvaluationList").asList()) {
        EvaluationItem(it)
    }
    val badEvaluationList = CommonUtils.mapList(jsonData.optJson("badEvaluationList").asList()) {
        EvaluationItem(it)
    }
}
