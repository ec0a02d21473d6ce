/*
 * Event pairing a failed invitation's call parameters with its numeric error code, which errorDesc
 * turns into a short label.
 */
package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Des: 邀请对方失败
 *
 */

@Keep
class AudioLocalInvitationFailureEvent(val callParams: CallParams, val errorCode: Int) : BaseEvent() {
    /**
     * Any code outside 1 to 4, including 0, gives unknown.
     */
    fun errorDesc(): String {
        return when (errorCode) {
            1 -> "fuser_offline"
            2 -> "fuser_no_response"
            3 -> "invitation_expire"
            4 -> "not_loggedin"
            else -> "unknown"
        }
    }
}
