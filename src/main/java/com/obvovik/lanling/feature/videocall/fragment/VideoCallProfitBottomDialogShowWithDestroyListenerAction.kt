/*
 * A deferred show that first sets the profit bottom dialog's onDestroyListener and then shows it
 * under its TAG. Because the listener is set before show, it is already in place when the fragment
 * goes through its lifecycle.
 */
package com.obvovik.lanling.feature.videocall.fragment

import androidx.fragment.app.FragmentManager

import app.base.dialog.BaseFragment
import app.videocall.profit.VideoCallProfitBottomDialogFragment

/**
 * Created in [VideoCallProfitBottomDialogFragment.Companion.show].
 */
class VideoCallProfitBottomDialogShowWithDestroyListenerAction(
    private val fragment: VideoCallProfitBottomDialogFragment,
    private val destroyListener: BaseFragment.OnDestroyListener,
    private val supportFragmentManager: FragmentManager
) : Function0<Unit> {
    override fun invoke() {
        fragment.onDestroyListener = destroyListener
        fragment.show(supportFragmentManager, VideoCallProfitBottomDialogFragment.TAG)
    }
}
