/*
 * Inverse of NewUserFirstChargeBuyCoinBClick. It marks the special message-pack row as selected
 * and the coin row as unselected, then points productId and payProductName at the special product.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeSpecialBuyMsgBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        // All four views change on every click, and !! throws on a missing rootView or view.
        dialog.rootView?.findViewById<ConstraintLayout>(R.id.buyCoinB)!!
            .setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_dialog_product_bg_uncheck)
        dialog.rootView?.findViewById<LinearLayout>(R.id.specialBuyMsgB)!!
            .setBackgroundResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_dialog_product_bg_check)
        dialog.rootView?.findViewById<ImageView>(R.id.imgBuyCoinCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_nocheck)
        dialog.rootView?.findViewById<ImageView>(R.id.imgMsgCheckB)!!
            .setImageResource(com.weldeto.haitangjiaoyou.R.drawable.first_charge_pay_type_checked)

        // Only the first entry of specialProductList is used, so that list needs at least one
        // item.
        dialog.productId = dialog.firstChargeEvent?.specialProductList?.get(0)?.productId.toString()
        dialog.payProductName = "消息加油包"
    }
}
