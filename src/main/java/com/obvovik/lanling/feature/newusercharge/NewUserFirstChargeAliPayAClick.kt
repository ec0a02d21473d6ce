package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeAliPayAClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    /**
     * Mirror of NewUserFirstChargeWechatPayAClick: checks Alipay, unchecks WeChat and stores
     * ALI_PAY. Throws if rootView or either view is missing.
     */
    override fun invoke(view: View) {
        dialog.rootView?.findViewById<ImageView>(R.id.imgWechatCheckA)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_nocheck)
        dialog.rootView?.findViewById<ImageView>(R.id.imgAlipayCheckA)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_checked)
        dialog.defaultPayWay = "ALI_PAY"
    }
}
