/*
 * Settings screen for the member role, which hides every owner-only entry.
 */
package family.setting.fragment

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class MemberFamilySettingFragment : BaseFamilySettingFragment() {
    override val role: FamilyRole
        get() = FamilyRole.MEMBER
}
