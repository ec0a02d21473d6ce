/*
 * Shows the evaluation dialog in the supplied manager, but first sets the destroy listener on it,
 * so the listener is in place before the dialog is shown.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import androidx.fragment.app.FragmentManager
import app.voicecall.evaluate.VideoCallEvaluateDialogFragment
import app.base.dialog.BaseFragment

class ShowEvaluateDialogWithListenerAction(
  private val dialogFragment: VideoCallEvaluateDialogFragment,
  private val destroyListener: BaseFragment.OnDestroyListener,
  private val supportFragmentManager: FragmentManager
) : () -> Unit {
  override fun invoke() {
    dialogFragment.let {
      it.onDestroyListener = destroyListener
      it.show(supportFragmentManager, VideoCallEvaluateDialogFragment.TAG)
    }
  }
}
