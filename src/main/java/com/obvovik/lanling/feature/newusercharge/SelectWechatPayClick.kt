/*
 * Handles a click that marks wechat pay as chosen on the first charge dialog, checking imageB,
 * unchecking imageA, then storing the pay way.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import com.weldeto.haitangjiaoyou.R
import app.databinding.MediaGridBinding

/**
 * Select wechat pay type on first charge dialog
 */
class SelectWechatPayClick(private val dialog: NewUserFirstChargeCoinABTestDialog, private val binding: MediaGridBinding) : (View) -> Unit {
    /**
     * Same two arguments in reverse order; delegates to the primary constructor.
     */
    constructor(binding: MediaGridBinding, dialog: NewUserFirstChargeCoinABTestDialog) : this(dialog, binding)

    override fun invoke(view: View) {
        binding.imageB.setImageResource(R.drawable.first_charge_pay_type_checked)
        binding.imageA.setImageResource(R.drawable.first_charge_pay_type_nocheck)
        dialog.selectedPayWay = "WECHAT_PAY"
    }
}
