/*
 * Builds float property animations on one view that run together, and wraps the set so callers can
 * change its duration or interpolator or cancel it. The Builder collects the animators and an end
 * callback. start() hands them to the set, hooks the callback, starts the set and returns the same
 * helper the builder exposes.
 */
package app.anim.view.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

class AnimatorSetHelper(private val set: AnimatorSet) {

    var duration: Long
        get() = set.duration
        set(value) {
            set.duration = value
        }

    fun setInterpolator(interpolator: TimeInterpolator) {
        set.interpolator = interpolator
    }

    fun cancel() = set.cancel()

    class Builder(private val target: View?) {
        val helper = AnimatorSetHelper(AnimatorSet())
        private val animators = arrayListOf<Animator>()
        private var endCallback: (() -> Unit)? = null

        fun setValues(property: String, vararg values: Float) {
            animators.add(ObjectAnimator.ofFloat(target, property, *values))
        }

        fun setEndCallback(callback: () -> Unit) {
            endCallback = callback
        }

        fun start(): AnimatorSetHelper {
            helper.set.playTogether(animators)
            helper.set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // endCallback is read only when the set ends, so a callback set after start()
                    // still runs. cancel() also ends the set, so the callback runs then too.
                    endCallback?.invoke()
                }
            })
            helper.set.start()
            return helper
        }
    }

    companion object {
        @JvmStatic
        fun builder(target: View?) = Builder(target)
    }
}
