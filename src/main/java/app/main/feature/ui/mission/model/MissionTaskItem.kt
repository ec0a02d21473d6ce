/*
 * Turns one mission task JSON object into a list row. Fields are read with optX defaults, and the
 * icon becomes an image request 40dp wide. Completion holds only when status equals "COMPLETE"
 * exactly.
 */
package app.main.feature.ui.mission.model

import app.util.CommonUtils
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData

class MissionTaskItem(jsonData: JsonData) : MissionItem() {
    val id = jsonData.optLong("id")
    val title = jsonData.optString("title")
    val icon = jsonData.optString("icon")
    val desc = jsonData.optString("desc")
    val awardDesc = jsonData.optString("awardDesc")
    val status = jsonData.optString("status")
    val action = jsonData.optString("action")
    val url = jsonData.optString("url")
    val text = jsonData.optString("text")
    val payload = jsonData.optString("payload")
    val image = ImageRequestConfig.Builder().run {
        setUrl(icon)
        width = CommonUtils.dpToPx(40).toInt()
        build()
    }
    val completed = status == "COMPLETE"
    /**
     * done and subTitle are aliases for completed and desc.
     */
    val done get() = completed
    val subTitle get() = desc

    /**
     * View type 1 routes this row to the task holder.
     */
    override fun getViewType() = 1
}
