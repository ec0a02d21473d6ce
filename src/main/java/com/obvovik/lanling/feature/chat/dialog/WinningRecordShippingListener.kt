/*
 * Used as a click handler, it starts ShippingAddressActivity from the WinningRecordDialog's host
 * activity and leaves the dialog open. If the dialog has no activity, nothing is started.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.content.Intent
import android.view.View
import app.chat.dialog.WinningRecordDialog
import com.obvovik.lanling.feature.chat.activity.ShippingAddressActivity
import com.obvovik.lanling.router.Router

class WinningRecordShippingListener internal constructor(
        private val dialog: WinningRecordDialog): (View) -> Unit {

    override fun invoke(v: View) {
        Router.getInstance()
        val activity = dialog.activity
        val intent = Intent(activity, ShippingAddressActivity::class.java)
        activity?.startActivity(intent)
    }
}
