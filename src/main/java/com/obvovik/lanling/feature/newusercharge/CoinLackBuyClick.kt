package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.CoinLackDialog
import com.obvovik.lanling.router.Router

/**
 * Buy button on the coin lack dialog: opens the coin product list and dismisses the dialog
 */
class CoinLackBuyClick(private val dialog: CoinLackDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // Without a host activity nothing opens and the dialog stays shown.
        dialog.hostActivity()?.apply {
            Router.getInstance().openCoinProductList(this, dialog.from)
            dialog.dismissDialog()
        }
    }
}
