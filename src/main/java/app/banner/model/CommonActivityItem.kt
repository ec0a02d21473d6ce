/*
 * Wraps one activity banner entry from a JSON object, reading every field once in init. Only url
 * can be reassigned later, and whether the entry has a sex limit is judged from the raw JSON.
 */
package app.banner.model

import `in`.srain.cube.request.JsonData

class CommonActivityItem(val jsonData: JsonData) {
    var url: String? = null
    val icon: String?
    val isShow: Boolean
    val svgaKey: String?
    val activityName: String?

    val activityCode: String?
    val permissions: List<String>

    /** [permissions] under the room list's name. */
    val permissionList: List<String> get() = permissions

    val sex: String?
    fun hasSexLimit(): Boolean {
        // Only the key's presence counts, so an entry whose sex value is empty still has a limit,
        // which BannerController compares with the user's sex.
        return jsonData.has("sex")
    }

    override fun toString(): String {
        return "CommonActivityItem(url='$url', icon='$icon', isShow=$isShow, svgaKey='$svgaKey', activityName='$activityName')"
    }

    init {
        url = jsonData.optString("activityUrl")
        icon = jsonData.optString("activityIcon")
        isShow = jsonData.optBoolean("activityIsShow")
        svgaKey = jsonData.optString("activitySvgaKey")
        activityName = jsonData.optString("activityName")
        activityCode = jsonData.optString("activityCode")
        sex = jsonData.optString("sex")
        permissions = jsonData.optJson("permission").asList()
    }
}
