package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseJsonEvent
import feedback.datamodel.history.FeedbackHistoryItem
import `in`.srain.cube.request.JsonData

/** Result of a feedback or report submission; receivers match it by request tag. */
class FeedbackEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /** The submitted feedback as a history row. */
    val list: List<FeedbackHistoryItem> = jsonData.optJson("list").asList { FeedbackHistoryItem(it) }
}
