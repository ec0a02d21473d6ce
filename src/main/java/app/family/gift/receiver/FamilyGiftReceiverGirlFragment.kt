/*
 * Receiver list tab that requests members of the girl list type.
 */
package app.family.gift.receiver

import com.obvovik.lanling.feature.family.model.FamilyMemberListType

class FamilyGiftReceiverGirlFragment : BaseFamilyGiftReceiverFragment() {
    override fun getReceiverType(): String = FamilyMemberListType.TYPE_GIRL.getType()
}
