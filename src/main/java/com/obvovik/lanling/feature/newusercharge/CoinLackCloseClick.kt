package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.CoinLackDialog
import com.obvovik.lanling.router.Router

/**
 * Opens the mission list from the coin lack dialog and dismisses it
 */
class CoinLackCloseClick(private val dialog: CoinLackDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // Without a host activity nothing opens and the dialog is not dismissed.
        dialog.hostActivity()?.apply {
            Router.getInstance().openMissionList(this)
            dialog.dismissDialog()
        }
    }
}
