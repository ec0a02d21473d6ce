/*
 * Turns an avatar-upload profile response into a UserSetProfileEvent tagged with requestTag, posts
 * it and shows a success toast. On failure it posts a failed event built from an empty map, so
 * listeners hear about both outcomes.
 */
package com.obvovik.lanling.feature.user.data

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.user.UserSetProfileEvent
import e.i0.app.init.ToastHelper
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class AvatarRequestHandler(private val requestTag: Any) : RequestDefaultHandler<UserSetProfileEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): UserSetProfileEvent {
        return originData.optJson("data").let {
            UserSetProfileEvent(requestTag, it)
        }
    }

    override fun onRequestFinish(event: UserSetProfileEvent?) {
        super.onRequestFinish(event)
        // A null event is not posted, but the success toast still shows.
        event?.post()
        ToastHelper.getInstance().showToastRes(R.string.user_profile_upload_avatar_success)
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        UserSetProfileEvent(requestTag, JsonData.newMap()).fail().post()
    }
}
