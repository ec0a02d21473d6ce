/*
 * Opens the profile of the family whose id is stored as the clicked view's tag, using the join
 * dialog's context and a fixed source label.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog
import app.util.CommonUtils
import com.obvovik.lanling.router.Router
import kotlin.jvm.internal.Lambda

internal class FamilyLeadYouJoinAvatarClick(private val dialog: FamilyLeadYouJoinBottomDialog) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // A view without a tag does nothing.
        val familyId = CommonUtils.getTagCached(it) as String? ?: return
        Router.getInstance().openFamilyProfile(dialog.requireContext(), familyId, "family_lead_you_join")
    }

}
