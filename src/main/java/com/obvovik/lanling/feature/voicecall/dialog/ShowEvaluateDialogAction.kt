/*
 * A no-argument action that shows the given evaluation dialog in the supplied fragment manager,
 * under the dialog's TAG.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import androidx.fragment.app.FragmentManager
import app.voicecall.evaluate.VideoCallEvaluateDialogFragment

class ShowEvaluateDialogAction(
  private val dialogFragment: VideoCallEvaluateDialogFragment,
  private val supportFragmentManager: FragmentManager
) : () -> Unit {
  override fun invoke() {
    dialogFragment.show(supportFragmentManager, VideoCallEvaluateDialogFragment.TAG)
  }
}
