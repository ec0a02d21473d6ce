/*
 * Handles the apply-match response. processOriginData wraps the JSON "data" object into an event
 * tagged with requestTag. onRequestFinish then posts that event and, if the matched user has a
 * non-blank uid, asks VideoCallData for that user's call params. A failed request posts a
 * try_launch_video call event for the session uid instead.
 */
package app.rallalia.request

import app.user.UserSession
import com.obvovik.lanling.event.rallalia.RallaLiaApplyMatchEvent
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import base.common.request.RequestCallback
import app.util.CommonUtils

class MatchApplyRequestHandler(val requestTag: Any) : RequestCallback<RallaLiaApplyMatchEvent> {
    override fun onRequestFail(failData: FailData?) {
        // The session uid is used because no response is available on failure.
        val uid: String = UserSession.getInstance().uid
        VideoCallData.postCallEvent(uid, matchType = "match", event = "try_launch_video")
    }

    override fun onRequestFinish(matchEvent: RallaLiaApplyMatchEvent?) {
        // A null event skips both the post and the call-param fetch.
        matchEvent?.post()

        var callUser = matchEvent?.callParams?.toUser
        // A blank uid means there is no one to call, so no call params are requested.
        if (callUser != null && CommonUtils.isNotBlank(callUser.uid)) {
            VideoCallData.getCallParams(
                callUser.uid,
                true,
                from = "rallaLia",
                matchType = "match"
            )
        }
    }

    override fun processOriginData(originData: JsonData): RallaLiaApplyMatchEvent {
        return RallaLiaApplyMatchEvent(requestTag, originData.optJson("data"))
    }
}
