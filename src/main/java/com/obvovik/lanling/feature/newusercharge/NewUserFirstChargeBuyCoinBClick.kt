/*
 * Handles a click on the coin product row in the B layout. It marks that row and its check icon as
 * selected, marks the special message-pack row as unselected, and then stores the chosen product
 * in the dialog's productId and payProductName fields.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeBuyCoinBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    /**
     * Selects the coin product row. NewUserFirstChargeSpecialBuyMsgBClick is the mirror, and both
     * must update all four views so exactly one row looks selected.
     */
    override fun invoke(view: View) {
        // Each lookup ends in !!, so a missing rootView or view id throws a NullPointerException,
        // leaving any earlier views already changed.
        dialog.rootView?.findViewById<ConstraintLayout>(R.id.buyCoinB)!!
            .setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_dialog_product_bg_check)
        dialog.rootView?.findViewById<LinearLayout>(R.id.specialBuyMsgB)!!
            .setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_dialog_product_bg_uncheck)
        dialog.rootView?.findViewById<ImageView>(R.id.imgBuyCoinCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_checked)
        dialog.rootView?.findViewById<ImageView>(R.id.imgMsgCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_nocheck)
        // When firstChargeEvent is null, productId becomes null.
        dialog.productId = dialog.firstChargeEvent?.productId
        // This replaces any name that NewUserFirstChargeSpecialBuyMsgBClick or
        // NewUserFirstChargePayAClick stored.
        dialog.payProductName = "3元充值"
    }
}
