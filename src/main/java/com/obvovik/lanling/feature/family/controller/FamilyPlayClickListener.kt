/*
 * A click handler that opens the red packet send dialog for the family whose id came in the
 * activity's intent.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View

import family.redpacket.ui.RedPacketSendDialogFragment

class FamilyPlayClickListener(private val controller: FamilyViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val familyId = controller.activity.intent.getStringExtra("family_id")
        // Without a family_id extra, the click does nothing. Otherwise the dialog gets the id and
        // the literal "family" argument.
        if (familyId != null) {
            RedPacketSendDialogFragment
                    .show(controller.activity.supportFragmentManager, familyId, "family")
        }
    }
}
