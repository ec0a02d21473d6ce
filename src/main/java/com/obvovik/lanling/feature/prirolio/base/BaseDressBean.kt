package com.obvovik.lanling.feature.prirolio.base

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * One owned dress-up item. wearType is "put_on" while it is worn; wearStatus is the wear flag of
 * the page it came with.
 */
open class BaseDressBean(json: JsonData, val wearStatus: Boolean) : Serializable {
    val uniqueKey: String = json.optString("uniqueKey")
    val name: String = json.optString("name")
    val icon: String = json.optString("icon")
    val dynamic: String? = json.optString("dynamic")
    val expireDate: String = json.optString("expireDate")
    val bgColor: String = json.optString("bgColor")
    val wearType: String = json.optString("wearType")
    val isChoose: Boolean get() = "put_on" == wearType
}
