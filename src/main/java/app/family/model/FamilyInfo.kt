/*
 * Parses a family room's JSON once at construction into typed parts: chat room info, the user and
 * their city, family, raw payload, activity banner flag and item, and a countdown. Each part reads
 * its own sub-object through optJson.
 */
package app.family.model

import app.banner.model.CommonActivityItem
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.chatroom.model.ChatroomFamily
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class FamilyInfo(val data: JsonData) {
    // 聊天房数据
    val chatroom: ChatroomInfo = ChatroomInfo(data.optJson("chatroom"))
    val userJson = data.optJson("user")

    val user: User = User.fromJson(userJson)
    /**
     * City comes from the same nested user object as user.
     */
    val city: String? = userJson.optString("city")

    init {
        VipInfo(data.optJson("vipInfo"))
    }

    val family: ChatroomFamily=ChatroomFamily(data.optJson("family"))

    val payload: JsonData=data.optJson("payload")
    val activity=data.optJson("activity")
    /**
     * showActivity and activityItem return these stored values.
     */
    val showLuckBanner=activity.optBoolean("showOpenLuckBanner")
    val activityInfo=CommonActivityItem(activity.optJson("activityInfo"))
    val showActivity: Boolean get() = showLuckBanner
    val activityItem: CommonActivityItem get() = activityInfo

    init {
        data.optBoolean("adminStatus")
    }

    val enabled: Boolean =true
    val countDown: CountDown = CountDown.createFromJson(data.optJson("countDown"))
}
