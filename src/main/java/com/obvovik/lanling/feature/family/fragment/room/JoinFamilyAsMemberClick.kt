/*
 * Tracks a click event with the dialog's "family_id" argument, then joins that family as a member,
 * passing the dialog's requestTag and a fixed source label.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog
import app.request.EventRequestFactory
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import kotlin.jvm.internal.Lambda

internal class JoinFamilyAsMemberClick(private val dialog: FamilyLeadYouJoinBottomDialog) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // With no arguments, or no "family_id" in them, neither the tracking nor the join happens.
        val familyId = dialog.arguments?.getString("family_id") ?: return
        EventRequestFactory.trackEvent("btn_family_chat_show_click", "family_id", familyId)
        FamilyData.joinFamily(dialog.requestTag, familyId, FamilyRole.MEMBER, "family_lead_you_join")
    }

}
