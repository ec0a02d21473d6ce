/*
 * Opens the family mute-member screen for the family in the settings fragment's arguments. It
 * reads key_family_id and passes it on as the family_id extra; a missing id makes the click do
 * nothing.
 */
package com.obvovik.lanling.feature.family.fragment.setting

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.family.activity.FamilyMuteMemberActivity
import com.obvovik.lanling.router.Router

class MuteMemberClickHandler(private val fragment: BaseFamilySettingFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val familyId = fragment.arguments?.getString("key_family_id") ?: return
        Router.getInstance().apply {
            val context = fragment.activity
            val intent = Intent(context, FamilyMuteMemberActivity::class.java)
            intent.putExtra("family_id", familyId)
            context?.startActivity(intent)
        }
    }
}
