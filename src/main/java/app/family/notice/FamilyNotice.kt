/*
 * Reads one family notice from JSON at construction: user, message, family id, type, VIP info and
 * a countdown. text and vip are getters that return message and vipInfo.
 */
package app.family.notice

import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class FamilyNotice(jsonData: JsonData) {
    val userJson = jsonData.optJson("user")
    val user = User.fromJson(userJson)
    val message = jsonData.optString("message")
    val familyId = jsonData.optString("familyId")
    val type = jsonData.optString("type")
    /**
     * generosityLevel is read from the nested "user" object, not from the top level.
     */
    val generosityLevel = userJson.optInt("generosityLevel")
    val vipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val text: String get() = message
    val vip: VipInfo get() = vipInfo

    val countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
}
