/*
 * Receiver list tab that requests members of the guest list type.
 */
package app.family.gift.receiver

import com.obvovik.lanling.feature.family.model.FamilyMemberListType

class FamilyGiftReceiverGuestFragment : BaseFamilyGiftReceiverFragment() {
    override fun getReceiverType(): String = FamilyMemberListType.TYPE_GUEST.getType()
}
