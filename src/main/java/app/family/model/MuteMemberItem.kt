package app.family.model

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import `in`.srain.cube.request.JsonData

/**
 * A member row of the family member list's mute tab; shown by FamilyMemberMutedItemView.
 */
class MuteMemberItem(jsonData: JsonData, familyId: String, role: FamilyRole) : ReceiverItem(jsonData, familyId, role) {
    override fun getViewType(): Int = 1
}
