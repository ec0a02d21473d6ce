package fate.notice

import `in`.srain.cube.request.JsonData

/**
 * One floating-number entry: the count shown on the banner item with the same activityCode.
 */
class ActivityEntry(jsonData: JsonData) {
    val activityCode: String = jsonData.optString("activityCode")
    val showNum: Int = jsonData.optInt("showNum")
}
