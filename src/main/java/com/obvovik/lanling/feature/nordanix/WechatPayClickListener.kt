/*
 * Click handler that reports the WeChat choice, as "WECHAT_PAY", to the owning dialog.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View

class WechatPayClickListener(private val dialog: NewUserNordaNixDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.onPayMethodSelected("WECHAT_PAY")
    }
}
