/*
 * Request handler for posting a comment that posts a CommentMomentEvent on both success and
 * failure, so listeners receive one event type either way.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class MomentDataCommentHandler(val requestTag: Any, val uid: String, val fid: String) : RequestDefaultHandler<CommentMomentEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        val data = JsonData.create("")
        // The failure event carries the same tag, uid and fid a success would, with failData
        // attached through fail().
        CommentMomentEvent(requestTag, data, uid, fid).fail(failData).post()
    }

    override fun onRequestFinish(event: CommentMomentEvent) {
        event.post()
    }

    override fun processOriginData(originData: JsonData): CommentMomentEvent {
        return CommentMomentEvent(requestTag, originData, uid, fid)
    }
}
