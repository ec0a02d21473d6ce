/*
 * Click handler for AlvoRixWithdrawGuideDialog that closes the dialog and then routes to the fake
 * chat screen, passing 1.
 */
package com.obvovik.lanling.feature.alvorix.groupa

import android.view.View
import app.alvorix.guide.AlvoRixWithdrawGuideDialog
import com.obvovik.lanling.router.Router

internal class OpenFakeChatClickListener(private val dialog: AlvoRixWithdrawGuideDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismissDialog()
        // The dialog's context is read after dismissDialog has been called.
        Router.getInstance().openFakeChat(dialog.context, 1)
    }
}
