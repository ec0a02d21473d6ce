/*
 * Click callback that hides the board dialog's rule title and rule content layouts, reversing what
 * FamilyBoardRuleShowListener does.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R

class FamilyBoardRuleHideListener(private val fragment: FamilyBoardDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The view!! call throws if the fragment's view has not been created or is already
        // destroyed, so this only works while the dialog's view exists.
        fragment.view!!.findViewById<FrameLayout>(R.id.family_board_rule_title_layout).visibility = View.GONE
        fragment.view!!.findViewById<ConstraintLayout>(R.id.family_board_rule_content_layout).visibility = View.GONE
    }
}
