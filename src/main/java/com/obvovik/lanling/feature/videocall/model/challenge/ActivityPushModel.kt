/*
 * Serializable model whose two integer fields are read from JsonData with optInt on construction.
 */
package com.obvovik.lanling.feature.videocall.model.challenge

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class ActivityPushModel(jsonData: JsonData): Serializable {
    val pointAddition = jsonData.optInt("pointAddition")
    val duration = jsonData.optInt("duration")
}
