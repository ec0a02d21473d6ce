/*
 * A deferred show: invoking it adds the profit bottom dialog to the given fragment manager under
 * VideoCallProfitBottomDialogFragment.TAG. Nothing happens until it is invoked.
 */
package com.obvovik.lanling.feature.videocall.fragment

import androidx.fragment.app.FragmentManager

import app.videocall.profit.VideoCallProfitBottomDialogFragment

/**
 * Created in [VideoCallProfitBottomDialogFragment.Companion.show].
 */
class VideoCallProfitBottomDialogShowAction(
    private val fragment: VideoCallProfitBottomDialogFragment,
    private val supportFragmentManager: FragmentManager
) : Function0<Unit> {
    override fun invoke() {
        fragment.show(supportFragmentManager, VideoCallProfitBottomDialogFragment.TAG)
    }
}
