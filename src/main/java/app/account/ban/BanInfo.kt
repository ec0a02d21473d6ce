/*
 * Parses a ban record from JsonData into fields that are each read with optString at construction.
 * Only unlockTime is mutable, and it gets a placeholder when its value is empty.
 */
package app.account.ban

import `in`.srain.cube.request.JsonData

class BanInfo(jsonData: JsonData) {
    val status: String = jsonData.optString("status")

    /**
     * 解封时间，若时间为空串，提示“永久封禁”
     */
    var unlockTime: String

    /**
     * 封禁原因
     */
    val disableMessage: String = jsonData.optString("disableMessage")

    /**
     * 封禁说明
     */
    val violationDetails: String = jsonData.optString("violationDetails")

    /**
     * 申诉链接
     */
    val appealUrl: String = jsonData.optString("appealUrl")

    init {
        // An empty unlockTime is replaced by the fixed permanent-ban label.
        unlockTime = if (jsonData.optString("unlockTime").isEmpty()) "永久封禁" else jsonData.optString("unlockTime")
    }
}
