/*
 * Receiver list tab that requests members of the boy list type.
 */
package app.family.gift.receiver

import com.obvovik.lanling.feature.family.model.FamilyMemberListType

class FamilyGiftReceiverBoyFragment : BaseFamilyGiftReceiverFragment() {
    override fun getReceiverType(): String = FamilyMemberListType.TYPE_BOY.getType()
}
