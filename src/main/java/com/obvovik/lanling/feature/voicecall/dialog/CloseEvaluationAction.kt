/*
 * Click handler that closes the evaluation dialog by dismissing its fragment.
 */
package com.obvovik.lanling.feature.voicecall.dialog

import android.view.View
import app.voicecall.evaluate.VideoCallEvaluateDialogFragment

class CloseEvaluationAction(private val fragment: VideoCallEvaluateDialogFragment) :
  (View) -> Unit {
  override fun invoke(it: View) {
    fragment.dismiss()
  }
}
