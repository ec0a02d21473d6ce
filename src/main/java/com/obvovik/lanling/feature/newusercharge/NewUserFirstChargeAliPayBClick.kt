package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeAliPayBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // Mirror of NewUserFirstChargeWechatPayBClick: checks Alipay, unchecks WeChat and stores
        // ALI_PAY. Throws if rootView or either view is missing.
        dialog.rootView?.findViewById<ImageView>(R.id.imgWechatCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_nocheck)
        dialog.rootView?.findViewById<ImageView>(R.id.imgAlipayCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_checked)
        dialog.defaultPayWay = "ALI_PAY"
    }
}
