/*
 * Click handler for the first product slot. It reads a ProductDiscount from the clicked view's tag
 * and selects it at index 0; if the tag is null, it returns without selecting anything.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.util.CommonUtils
import coin.dialog.CoinRechargeDialogFragment
import app.coin.charge.model.ProductDiscount

class Product0ClickListener(private val fragment: CoinRechargeDialogFragment) : ((View) -> Unit) {
    override fun invoke(it: View) {
        val productDiscount = CommonUtils.getTagCached(it) as ProductDiscount? ?: return
        CoinRechargeDialogFragment.selectProductFor(fragment, 0, productDiscount)
    }
}
