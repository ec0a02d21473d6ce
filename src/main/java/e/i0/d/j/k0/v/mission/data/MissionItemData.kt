/*
 * Reads one mission's fields from a JsonData object once, at construction, into read-only
 * properties; every item reports view type 0, so a list treats all missions as one row kind.
 */
package e.i0.d.j.k0.v.mission.data

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class MissionItemData(jsonData: JsonData) : ViewTypeItem {
    val relationId: String? = jsonData.optString("relationId")
    /**
     * The mission id comes from the JSON key "id".
     */
    val missionId: String = jsonData.optString("id")
    val code: String = jsonData.optString("code")
    val url: String? = jsonData.optString("url")
    val type: Int = jsonData.optInt("type")
    val periodType: String? = jsonData.optString("periodType")
    val content: String? = jsonData.optString("content")
    val prize: String? = jsonData.optString("prize")
    // DOING : 正在执行, FINISH : 任务完成, DEFAULT : 默认
    val status: String? = jsonData.optString("status")

    override
    fun getViewType() = 0
}
