/*
 * Click callback that dismisses the given board dialog fragment, whatever view was clicked.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View

class FamilyBoardDialogCloseListener(private val fragment: FamilyBoardDialogFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.dismiss()
    }
}
