/*
 * Selects WeChat in the A layout. It shows the checked icon on imgWechatCheckA and the unchecked
 * icon on imgAlipayCheckA, then stores WECHAT_PAY in defaultPayWay, which
 * NewUserFirstChargePayAClick passes to startPay.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeWechatPayAClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        dialog.rootView?.findViewById<ImageView>(R.id.imgWechatCheckA)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_checked)
        dialog.rootView?.findViewById<ImageView>(R.id.imgAlipayCheckA)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_nocheck)
        dialog.defaultPayWay = "WECHAT_PAY"
    }
}
