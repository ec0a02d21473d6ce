package com.obvovik.lanling.feature.family

import android.view.View
import family.fragment.FamilyPrestigeRuleDialog

/**
 * Click listener bound in FamilyPrestigeRuleDialog.initBind
 */
class FamilyPrestigeRuleCloseClick(
        private val owner: FamilyPrestigeRuleDialog
) : Function1<View, Unit> {
    /**
     * The clicked view is ignored; showRule() closes the dialog.
     */
    override fun invoke(p1: View) {
        owner.showRule()
    }
}
