/*
 * Reads a down-seat member count and a user list from JSON, turning each element of the "user"
 * field into a UserInfoItem through CommonUtils.mapList.
 */
package app.lantaren.match

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class DownSeatMembers(json: JsonData) {
    val count: Int
    val members: List<UserInfoItem>

    init {
        count = json.optInt("downSeatMemberCount")
        members = CommonUtils.mapList(json.optJson("user"), { createUserItem(it) })
    }

    companion object {
        private fun createUserItem(json: JsonData): UserInfoItem {
            return UserInfoItem(json)
        }
    }
}
