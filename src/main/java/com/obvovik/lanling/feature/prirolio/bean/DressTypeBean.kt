package com.obvovik.lanling.feature.prirolio.bean

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/** One tab of the dress-up screen: its type key and title. */
class DressTypeBean(json: JsonData) : Serializable {
    val type: String = json.optString("type")
    val name: String = json.optString("name")
}
