/*
 * Opens the bottom dialog that leads the user to join a family. The family id travels in the
 * dialog's arguments under "family_id".
 */
package com.obvovik.lanling.feature.family.controller

import android.os.Bundle
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog

internal fun FamilyViewController.showLeadYouJoinPopup(familyId: String) {
    val fragmentManager = this.activity.supportFragmentManager
    val memberJoinBottomDialog = FamilyLeadYouJoinBottomDialog().apply {
        this.arguments = Bundle().apply {
            putString("family_id", familyId)
        }
    }
    memberJoinBottomDialog.show(fragmentManager, FamilyLeadYouJoinBottomDialog.TAG)
}
