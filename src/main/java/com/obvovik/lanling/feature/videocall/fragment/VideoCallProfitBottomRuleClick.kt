/*
 * Opens the goddess info screen through Router from the dialog's activity and leaves the dialog
 * open. When the fragment has no activity, nothing happens.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.view.View

import app.videocall.profit.VideoCallProfitBottomDialogFragment
import com.obvovik.lanling.router.Router

/**
 * Created in [VideoCallProfitBottomDialogFragment.initBind].
 */
class VideoCallProfitBottomRuleClick(private val dialog: VideoCallProfitBottomDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.activity?.let { Router.getInstance().openGoddessInfo(it) }
    }
}
