package ui.transition

import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup

object TransitionHelper {
    /** Animates the changes made to [root]'s views until the next frame with [transition]. */
    fun beginDelayed(root: ViewGroup, transition: Transition) =
        TransitionManager.beginDelayedTransition(root, transition)
}
