/*
 * Settings screen for the co-owner role, which hides only the auto-approval entry.
 */
package family.setting.fragment

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class CoOwnerFamilySettingFragment : BaseFamilySettingFragment() {
    override val role: FamilyRole
        get() = FamilyRole.CO_OWNER
}
