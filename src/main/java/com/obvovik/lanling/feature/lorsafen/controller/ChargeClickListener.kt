/*
 * Handles a tap on the charge option. It opens the coin charge bottom sheet tagged "voice_match",
 * hides the charge_layout prompt and disposes the controller's countdown subscription.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import android.view.View
import android.widget.LinearLayout
import app.audio.focus2.LorsaFenCallViewController
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog

internal class ChargeClickListener(private val controller: LorsaFenCallViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        CoinChargeBottomSheetDialog.show(controller.activity.supportFragmentManager, "voice_match")
        controller.activity.findViewById<LinearLayout>(R.id.charge_layout).visibility = View.GONE
        // The ?. skips disposal when no countdown is pending.
        controller.countDownDisposable?.dispose()
    }
}
