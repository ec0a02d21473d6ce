package ui.transition

import android.transition.ChangeBounds

/** Animates the size and position changes of the views in a scene. */
class ChangeBoundsTransition : ChangeBounds()
