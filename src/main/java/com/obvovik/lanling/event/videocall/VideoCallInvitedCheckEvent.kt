/*
 * Wraps an invited-call check response in an InvitedInfo. InvitedInfo reads the inviting user, the
 * call parameters, a call flag and two content strings from the top-level JSON.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class VideoCallInvitedCheckEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val invitedStatus: InvitedInfo = InvitedInfo(jsonData)

    /**
     * Because it is Serializable, its User and CallParams fields must also be serializable, or
     * Java serialization of an InvitedInfo fails.
     */
    class InvitedInfo(jsonData: JsonData) : Serializable {
        val femaleUser: User
        val videoCall: CallParams
        val call: Boolean
        val content1: String
        val content2: String

        init {
            this.femaleUser = User.fromJson(jsonData.optJson("user"))
            // The "callParams" key fills the field named videoCall.
            this.videoCall = CallParams.fromJson(jsonData.optJson("callParams"))
            this.call = jsonData.optBoolean("call")
            this.content1 = jsonData.optString("content1")
            this.content2 = jsonData.optString("content2")
        }
    }

}
