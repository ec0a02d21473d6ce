/*
 * Click handler that reports the Alipay choice to the owning dialog.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View

class AliPayClickListener(private val dialog: NewUserNordaNixDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.onPayMethodSelected("ALI_PAY")
    }
}
