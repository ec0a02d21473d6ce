/*
 * Comment-on-moment response. It builds the new comment from the response's data object and pairs
 * it with the caller's uid, with fid naming the moment.
 */
package com.obvovik.lanling.event.moment.detail

import app.moment.feed.item.card.MomentCommentItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CommentMomentEvent(requestTag: Any, jsonData: JsonData, val uid: String, val fid: String) :
    BaseJsonEvent(requestTag, jsonData) {
    val comment = MomentCommentItem(jsonData.optJson("data"), uid)
}
