/*
 * A click handler for the profit bottom dialog's Know button; it only dismisses the dialog.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import app.videocall.profit.VideoCallProfitBottomDialogFragment

/**
 * Created in [VideoCallProfitBottomDialogFragment.initBind].
 */
class VideoCallProfitBottomKnowClick(private val dialog: VideoCallProfitBottomDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}
