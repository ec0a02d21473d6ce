/*
 * Holds a VIP status read once from JSON: name, type, icon and text fields as strings, and
 * currentNum and totalNum as integers.
 */
package app.coin.charge.model

import `in`.srain.cube.request.JsonData

class VipStatus(jsonData: JsonData) {

    val name: String = jsonData.optString("name")

    val vipType: String = jsonData.optString("vipType")

    val icon: String = jsonData.optString("icon")

    val tips: String = jsonData.optString("tips")

    val progressDesc: String = jsonData.optString("progressDesc")

    val expireDesc: String = jsonData.optString("expireDesc")

    val currentNum: Int = jsonData.optInt("currentNum")

    val totalNum: Int = jsonData.optInt("totalNum")
}
