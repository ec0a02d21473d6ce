/*
 * Handles a click on the family invite action. When the member data has a familyId, it posts a
 * FamilyInviteFriendEvent for that family and logs a "family_invitation" bundle tagged with
 * family_ID. If familyId is null, it does nothing.
 */
package com.obvovik.lanling.feature.family.viewholder

import android.view.View

import com.obvovik.lanling.event.family.FamilyInviteFriendEvent

import app.util.CommonUtils
import app.family.model.FamilyMemberData

class FamilyProfileMemberInviteClickListener(private val itemData: FamilyMemberData) : ((View) -> Unit) {

    override fun invoke(view: View) {
        itemData.familyId?.also { familyId ->
            val event = FamilyInviteFriendEvent(familyId)
            event.post()
            CommonUtils.createBundleWrapper("family_invitation").apply {
                CommonUtils.putStringParam(this, "family_ID", familyId)
            }.also {
                CommonUtils.logBundleWrapper(it)
            }
        }
    }
}
