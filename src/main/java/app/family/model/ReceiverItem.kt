package app.family.model

import app.image.AvatarRequest
import app.list.ViewTypeItem
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import fate.notice.OnlineInfo
import `in`.srain.cube.request.JsonData

/**
 * One family member row (member list, mute list, gift receiver list). role is the viewer's own
 * role in the family; roleName is this member's role.
 */
open class ReceiverItem(jsonData: JsonData, val familyId: String, val role: FamilyRole) : ViewTypeItem {

    constructor(jsonData: JsonData) : this(jsonData, "", FamilyRole.NONE)

    val userJson: JsonData = jsonData.optJson("user")
    val user: User = User.fromJson(userJson)
    var roleName: String = jsonData.optString("role")
    val verified: Boolean = userJson.optBoolean("verified")
    val generosityLevel: Int = userJson.optInt("generosityLevel")
    val generosityValue: Long = jsonData.optLong("generosityValue")
    val onlineInfo: OnlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    val online: OnlineInfo get() = onlineInfo
    val avatarConfig: AvatarRequest = AvatarRequest.Builder().setUserAvatarFit(user, 54).build()
    val avatarUrl: AvatarRequest get() = avatarConfig
    val ageSexText: String = userJson.optString("age")

    /** Pinyin syllables of the name, used by the member search. */
    var nameParts: List<String> = emptyList()
    val pinyinList: List<String> get() = nameParts

    var selected = false
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected") set(value) {
            selected = value
        }
    var checked = false

    val isManager: Boolean get() = role.isOwner() || role.isCoOwner()
    val isOwner: Boolean get() = roleName == FamilyRole.OWNER.roleName
    val canKickOut: Boolean get() = isManager && !user.isSelf && FamilyRole.fromRoleName(roleName).level > role.level

    override fun getViewType(): Int = 0
}
