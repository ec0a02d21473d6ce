/*
 * Handles a click that marks ali pay as chosen on the first charge dialog, swapping the check
 * images and storing the pay way on the dialog.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import com.weldeto.haitangjiaoyou.R
import app.databinding.MediaGridBinding

/**
 * Select ali pay type on first charge dialog
 */
class SelectAliPayClick(private val dialog: NewUserFirstChargeCoinABTestDialog, private val binding: MediaGridBinding) : (View) -> Unit {
    constructor(binding: MediaGridBinding, dialog: NewUserFirstChargeCoinABTestDialog) : this(dialog, binding)

    override fun invoke(view: View) {
        // imageB stands for wechat pay and imageA for ali pay, the mirror of SelectWechatPayClick.
        binding.imageB.setImageResource(R.drawable.first_charge_pay_type_nocheck)
        binding.imageA.setImageResource(R.drawable.first_charge_pay_type_checked)
        dialog.selectedPayWay = "ALI_PAY"
    }
}
