/*
 * Settings screen for the guest role, which hides both the owner and member entries.
 */
package family.setting.fragment

import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

class GuestFamilySettingFragment : BaseFamilySettingFragment() {
    override val role: FamilyRole
        get() = FamilyRole.GUEST
}
