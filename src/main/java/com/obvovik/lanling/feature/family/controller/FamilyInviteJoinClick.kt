/*
 * Click handler for joining a family for free. It asks FamilyData to join the given family as a
 * member from the family chat, then locks the join button.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.Button
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole

internal class FamilyInviteJoinClick(
    private val familyId: String,
    private val controller: FamilyViewController
) : (View) -> Unit {
    override fun invoke(view: View) {
        FamilyData.joinFamily(Any(), this.familyId, FamilyRole.MEMBER, "family_chat")
        // The button is disabled and restyled right after the join call returns, whatever that
        // call does.
        this.controller.activity.findViewById<Button>(R.id.join_family_for_free_button)
            .isEnabled = false
        this.controller.activity.findViewById<Button>(R.id.join_family_for_free_button)
            .setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.common_button_round_shape_gradient_disable)
    }
}
