/*
 * Adapts a view click to a `(View) -> Unit` callback that calls onConfirm on the wrapped dialog.
 */
package com.obvovik.lanling.feature.charge.fragment

import android.view.View

import app.charge.dialog.ChargePriceChoiceDialog

class ChargePriceChoiceClickListener(
    private val dialog: ChargePriceChoiceDialog
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.onConfirm()
    }
}
