package com.obvovik.lanling.event.moment

import com.obvovik.base.event.BaseEventWithTag
import `in`.srain.cube.request.JsonData

/** A greeting sent from a moment; [jsonData] is null when posted without a server answer. */
class MomentSollatixEvent(requestTag: Any, val uid: String, val from: String, jsonData: JsonData?) : BaseEventWithTag(requestTag) {
    val showVerifyAndVoiceDialog: Boolean = jsonData?.optBoolean("showVerifyAndVoiceDialog") ?: false
    val giftKey: String? = jsonData?.optString("giftKey")?.takeIf { it.isNotEmpty() }
}
