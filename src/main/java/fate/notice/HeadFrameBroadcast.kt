package fate.notice

import `in`.srain.cube.request.JsonData

/**
 * One item of the fate page's on-TV strip: its text, how many seconds it stays, and whether it
 * plays the background animation.
 */
class HeadFrameBroadcast(jsonData: JsonData) {
    val content: String = jsonData.optString("content")
    val duration: Int = jsonData.optInt("duration", 3)
    val showAnimation: Boolean = jsonData.optBoolean("showAnimation")
}
