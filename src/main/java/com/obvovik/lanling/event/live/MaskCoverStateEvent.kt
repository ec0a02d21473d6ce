/*
 * Carries a user and a masked flag, filled either from a JSON reply in init or directly by the
 * secondary constructor.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * 麦上设成遮罩的回调事件
 */
class MaskCoverStateEvent(requestTag: Any?, jsonData: JsonData?) : BaseJsonEvent(requestTag, jsonData) {

    var userInfo: User? = null

    var maskedStatus: Boolean? = null

    init {
        // Skipped when jsonData is null, so both fields stay null until the secondary constructor,
        // which passes null, assigns them.
        jsonData?.run {
            userInfo = User.fromJson(optJson("userInfo"))
            maskedStatus = optBoolean("maskedStatus")
        }
    }

    constructor(user: User, maskedStatus: Boolean?) : this(null, null) {
        this.userInfo = user
        this.maskedStatus = maskedStatus
    }
}
