/*
 * Holds one task's finish and receive flags, its type and its forward URL, all read once from its
 * JSON object.
 */
package com.obvovik.lanling.event.user

import `in`.srain.cube.request.JsonData

class NewUserRewardTaskList(jsonData: JsonData) {
    val hadFinish = jsonData.optBoolean("hadFinish")
    val hadReceive = jsonData.optBoolean("hadReceive")
    val taskType = jsonData.optString("taskType")
    val forwardUrl = jsonData.optString("forwardUrl")


}
