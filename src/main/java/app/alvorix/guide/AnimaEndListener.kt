/*
 * Acts only when an animation ends: it logs a show event, then hides the binding's effect view and
 * reveals its content group, replacing the animation with the content. The start, cancel and
 * repeat callbacks are empty.
 */
package app.alvorix.guide

import android.animation.Animator
import app.databinding.LottieGroupFrameBinding
import app.util.CommonUtils
import app.request.EventRequestFactory

class AnimaEndListener(private val binding: LottieGroupFrameBinding) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator?) {

    }

    override fun onAnimationEnd(animator: Animator?) {
        EventRequestFactory.logEvent(
                "normal", "show_type", "Female_system_register_animation2",
                "show_type", "normal"
        )
        CommonUtils.hideView(binding.effectView)
        CommonUtils.showView(binding.contentGroup)
    }

    override fun onAnimationCancel(animator: Animator?) {

    }

    override fun onAnimationRepeat(animator: Animator?) {

    }
}
