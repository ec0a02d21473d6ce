package fate.notice

import `in`.srain.cube.request.JsonData

/**
 * A user's online state as the server describes it, with the line shown under the name.
 */
class OnlineInfo(jsonData: JsonData) {
    var isOnline: Boolean = jsonData.optBoolean("online")
    val online: Boolean get() = isOnline
    val statusDesc: String = jsonData.optString("statusDesc")
    val statusText: String get() = statusDesc
    val hasStatusDesc: Boolean get() = statusDesc.isNotEmpty()
    val showOnlineRemind: Boolean = jsonData.optBoolean("showOnlineRemind")
    val onlineRemindEnabled: Boolean = jsonData.optBoolean("onlineRemindEnabled")
}
