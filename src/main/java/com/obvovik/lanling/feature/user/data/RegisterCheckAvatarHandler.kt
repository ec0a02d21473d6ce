/*
 * Wraps the response's data object, the request tag and the avatar that was checked into a
 * RegisterCheckAvatarEvent, and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.user.data

import com.obvovik.lanling.event.user.RegisterCheckAvatarEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class RegisterCheckAvatarHandler(
    private val requestTag: Any,
    private val avatar: String
) : RequestDefaultHandler<RegisterCheckAvatarEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): RegisterCheckAvatarEvent {
        return originData.optJson("data").let {
            RegisterCheckAvatarEvent(requestTag, it, avatar)
        }
    }

    override fun onRequestFinish(event: RegisterCheckAvatarEvent) {
        event.post()
    }
}
