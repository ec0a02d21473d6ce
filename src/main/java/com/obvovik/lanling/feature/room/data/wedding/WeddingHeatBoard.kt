/*
 * Reads one heat board entry from JSON in the constructor, keeping the values as given.
 */
package com.obvovik.lanling.feature.room.data.wedding

import androidx.annotation.Keep
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

@Keep
class WeddingHeatBoard(jsonData: JsonData) {
    val id: Int = jsonData.optInt("id")
    val name: String = jsonData.optString("name")
    val avatar: String = jsonData.optString("avatar")
    /**
     * User.fromJson gets this same entry object, not a nested one, so the user fields sit beside
     * the others.
     */
    val user: User = User.fromJson(jsonData)
    val count: String = jsonData.optString("count")
    val countName : String = jsonData.optString("countName")
    val iconUrl : String = jsonData.optString("iconUrl")
    val vipName : String = jsonData.optString("vipName")
    val vipType: String =jsonData.optString("vipType")
}
