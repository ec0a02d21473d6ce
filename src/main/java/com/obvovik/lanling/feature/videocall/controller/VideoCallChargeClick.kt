/*
 * Opens the coin recharge sheet tagged with the source "video_call", then hides the in-call charge
 * layout and stops the coin countdown.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import android.widget.LinearLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.coin.fragment.CoinChargeBottomSheetDialog

class VideoCallChargeClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        CoinChargeBottomSheetDialog.show(controller.fragmentActivity.supportFragmentManager, "video_call")
        controller.fragmentActivity.findViewById<LinearLayout>(R.id.charge_layout).visibility = View.GONE
        // When no countdown was started the field is null and nothing is disposed.
        controller.coinCountDownDisposable?.dispose()
    }
}
