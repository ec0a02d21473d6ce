package app.conversation.cupid

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.obvovik.lanling.feature.conversation.CupidVisualizationDialog

/**
 * Enables the dialog's confirm button once its last line has faded in.
 */
class CupidAnimatorListener(private val dialog: CupidVisualizationDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.getViewBinding().tvEnjoy.isEnabled = true
    }
}
