/*
 * Request handler for deleting a comment: it wraps the raw response together with the tag, feed id
 * and comment id into a DeleteCommentEvent, then posts that event.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class MomentActionDeleteCommentHandler(val requestTag: Any, val fid: String, val cid: String) : RequestDefaultHandler<DeleteCommentEvent, JsonData>() {
    override fun onRequestFinish(data: DeleteCommentEvent) {
        data.post()
    }

    override fun processOriginData(originData: JsonData): DeleteCommentEvent {
        return DeleteCommentEvent(requestTag, originData, fid, cid)
    }
}
