package feedback.datamodel.history

import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

/**
 * One submitted feedback in the history list; [fid] opens its message thread.
 */
class FeedbackHistoryItem(jsonData: JsonData) : ViewTypeItem {
    val fid: String = jsonData.optString("fid")
    val text: String = jsonData.optString("text")
    val time: String = jsonData.optString("time")

    override fun getViewType(): Int = 0
}
