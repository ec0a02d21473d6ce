/*
 * Builds a family member card from JSON: user and generosity level from the user object, VIP info
 * and description from the top level.
 */
package app.family.model

import com.obvovik.base.model.User
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

/**
 * 家族成员卡片
 */
class FamilyMemberCard(jsonData: JsonData) {
    val userJson = jsonData.optJson("user")
    val user: User = User.fromJson(userJson)
    /**
     * Read from the nested user object, not the top level.
     */
    val generosityLevel: Int = userJson.optInt("generosityLevel")
    val vipInfo: VipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val desc:String=jsonData.optString("desc")

    /** The names the chat room's welcome card reads. */
    val content: String get() = desc
    val level: Int get() = generosityLevel
    val badge: VipInfo get() = vipInfo
}
