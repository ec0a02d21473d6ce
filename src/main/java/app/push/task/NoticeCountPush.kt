/*
 * Turns the like and comment notice counts from a push into three typed count entries and hands
 * them to NewTipManager.restoreCounts as one JSON array. The entries are "like_notice",
 * "comment_notice" and a "notice_count" total.
 */
package app.push.task

import app.newtip.manager.NewTipManager
import app.push.action.BaseJsonAction
import `in`.srain.cube.request.JsonData
import org.json.JSONArray
import org.json.JSONObject

class NoticeCountPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val likeNoticeNumber = jsonData.optInt("likeNoticeNumber")
        val commentNoticeNumber = jsonData.optInt("commentNoticeNumber")
        val jsonArray = JSONArray()
        val jsonLike = JSONObject()
        jsonLike.put("type", "like_notice")
        jsonLike.put("num", likeNoticeNumber)
        jsonArray.put(jsonLike)
        val jsonComment = JSONObject()
        jsonComment.put("type", "comment_notice")
        jsonComment.put("num", commentNoticeNumber)
        jsonArray.put(jsonComment)
        val jsonSummary = JSONObject()
        jsonSummary.put("type", "notice_count")
        // The total is the sum of the two counts, for example 3 likes and 2 comments give
        // notice_count 5.
        jsonSummary.put("num", likeNoticeNumber + commentNoticeNumber)
        jsonArray.put(jsonSummary)
        val jsonTemp = JsonData.create(jsonArray)
        NewTipManager.instance.restoreCounts(jsonTemp)

        finish()
    }
}
