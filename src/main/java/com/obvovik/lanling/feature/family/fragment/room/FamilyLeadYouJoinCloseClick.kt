package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.FamilyLeadYouJoinBottomDialog
import kotlin.jvm.internal.Lambda

internal class FamilyLeadYouJoinCloseClick(private val dialog: FamilyLeadYouJoinBottomDialog) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // The clicked view is ignored; the only effect is calling dialog.dismissAllowingStateLoss().
        dialog.dismissAllowingStateLoss()
    }

}
