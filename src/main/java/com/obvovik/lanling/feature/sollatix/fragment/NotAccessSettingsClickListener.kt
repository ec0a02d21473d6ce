/*
 * On click, opens the goddess-info page from the dialog's activity; if the dialog has no activity
 * at that moment, the click does nothing.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import com.obvovik.lanling.router.Router
import app.sollatix.ui.SollatixNotAccessDialog

class NotAccessSettingsClickListener(private val fragment: SollatixNotAccessDialog) : Function1<View, Unit> {
    override fun invoke(it: View) {
        Router.getInstance().openGoddessInfo(fragment.activity ?: return)
    }
}
