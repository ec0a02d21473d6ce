/*
 * A click handler that starts VideoCallContinueCallActivity from the without-call challenge
 * dialog's activity, with the extra from set to push. It does not dismiss the dialog, so the
 * dialog is still showing in that activity afterwards.
 */
package com.obvovik.lanling.feature.videocall.fragment

import android.content.Context
import android.content.Intent
import android.view.View

import app.videocall.profit.VideoCallChallengeWithoutCallDialogFragment
import com.obvovik.lanling.feature.videocall.activity.VideoCallContinueCallActivity
import com.obvovik.lanling.router.Router

/**
 * Created in [VideoCallChallengeWithoutCallDialogFragment.initBind].
 */
class VideoCallChallengeWithoutCallRuleClick(private val dialog: VideoCallChallengeWithoutCallDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        Router.getInstance()
        val context: Context? = dialog.activity
        val intent = Intent(context, VideoCallContinueCallActivity::class.java)
        intent.putExtra("from", "push")
        context?.startActivity(intent)
    }
}
