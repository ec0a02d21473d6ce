/*
 * Settings screen for the owner role, which keeps every entry visible.
 */
package family.setting.fragment

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class OwnerFamilySettingFragment : BaseFamilySettingFragment() {
    override val role: FamilyRole
        get() = FamilyRole.OWNER
}
