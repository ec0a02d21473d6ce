/*
 * Holds the source and mission id read from a push's JSON payload, matching the two arguments
 * PraiseGuideDialog.show takes.
 */
package com.obvovik.lanling.feature.mission.dialog

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class PraiseGuidePushEvent(jsonData: JsonData) : BaseEvent() {
    val from: String = jsonData.optString("from")
    val missionId: String = jsonData.optString("missionId")
}
