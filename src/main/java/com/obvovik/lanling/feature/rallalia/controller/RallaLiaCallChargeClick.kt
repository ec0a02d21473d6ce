/*
 * Charge click handler: opens the coin charge bottom sheet tagged "video_match", hides the charge
 * banner and stops the controller's coin countdown.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import android.widget.LinearLayout
import app.media.focus.RallaLiaCallController
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog

/**
 * 充值
 */
class RallaLiaCallChargeClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        CoinChargeBottomSheetDialog.show(controller.mFragmentActivity.supportFragmentManager, "video_match")
        controller.mFragmentActivity.findViewById<LinearLayout>(R.id.charge_layout).visibility = View.GONE
        // The safe call skips disposal when no countdown disposable is set.
        controller.coinCountDownDisposable?.dispose()
    }
}
