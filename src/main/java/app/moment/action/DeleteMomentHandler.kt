/*
 * Turns the JSON reply of a delete-moment request into a DeleteMomentEvent that carries the
 * request tag, uid and fid, and posts that event once the request finishes.
 */
package app.moment.action

import com.obvovik.lanling.event.moment.DeleteMomentEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * The handler reads requestTag, uid and fid only to copy them into the event.
 */
internal class DeleteMomentHandler(val requestTag: Any, val uid: String, val fid: String) : RequestDefaultHandler<DeleteMomentEvent, JsonData>() {
    override fun onRequestFinish(data: DeleteMomentEvent) {
        data.post()
    }

    override fun processOriginData(originData: JsonData): DeleteMomentEvent {
        return DeleteMomentEvent(requestTag, originData, uid, fid)
    }
}
