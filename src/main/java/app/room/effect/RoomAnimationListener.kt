/*
 * Chains one-shot barrage banners. Each start marks the renderer as playing. Each end hides the
 * container, clears the flag and plays the next queued event, if there is one.
 */
package app.room.effect

import android.view.ViewGroup
import android.view.animation.Animation

import app.util.CommonUtils

class RoomAnimationListener(private val container: ViewGroup, private val renderer: BarrageRenderer) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        CommonUtils.hideView(container)
        renderer.playing = false
        // Each next banner is also shown with loop false, so the chain continues until the queue
        // is empty.
        if (renderer.pendingEvents.isNotEmpty()) {
            val event = renderer.pendingEvents.poll()
            renderer.showBarrage(container, event, false)
        }
    }

    override fun onAnimationStart(animation: Animation?) {
        renderer.playing = true
    }
}
