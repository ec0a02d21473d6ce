/*
 * Click handler that opens the hang-up list screen for the family shown in the current activity.
 */
package com.obvovik.lanling.feature.family.controller

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity

internal class OpenHangupListClick(
    private val controller: FamilyViewController
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The id comes from the activity's launch intent; if it is absent, the click does nothing.
        val familyId = controller.activity.intent.getStringExtra("family_id") ?: return
        controller.activity.startActivity(
            Intent(controller.activity, FamilyLantaRenHangupListActivity::class.java).apply {
                putExtra("family_id", familyId)
            }
        )
    }
}
