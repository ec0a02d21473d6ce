/*
 * Selects WeChat in the B layout as the counterpart of NewUserFirstChargeAliPayBClick. The two
 * swap the checked icon between imgWechatCheckB and imgAlipayCheckB and write defaultPayWay, which
 * NewUserFirstChargePayBClick later passes to startPay.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeWechatPayBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        dialog.rootView?.findViewById<ImageView>(R.id.imgWechatCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_checked)
        dialog.rootView?.findViewById<ImageView>(R.id.imgAlipayCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_nocheck)
        dialog.defaultPayWay = "WECHAT_PAY"
    }
}
