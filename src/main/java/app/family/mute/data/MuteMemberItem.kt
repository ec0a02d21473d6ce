/*
 * Parses one muted member and its time text from json, keeping the caller's family id; every row
 * has view type 0.
 */
package app.family.mute.data

import app.list.ViewTypeItem
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * One row of a family's muted-member list.
 */
class MuteMemberItem(val familyId: String, jsonData: JsonData) : ViewTypeItem {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val timeDesc: String = jsonData.optString("timeDesc")

    override fun getViewType(): Int = 0
}
