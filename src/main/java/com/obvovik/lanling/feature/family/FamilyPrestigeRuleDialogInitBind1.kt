package com.obvovik.lanling.feature.family

import android.view.View
import family.fragment.FamilyPrestigeRuleDialog

/**
 * Click listener bound in FamilyPrestigeRuleDialog.initBind
 */
class FamilyPrestigeRuleDialogInitBind1(
        private val owner: FamilyPrestigeRuleDialog
) : Function1<View, Unit> {
    /**
     * The clicked view is ignored, so every view bound to this listener shows the rule.
     */
    override fun invoke(p1: View) {
        owner.showRule()
    }
}
