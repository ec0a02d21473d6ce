/*
 * Shows one entry or mount welcome banner at a time inside a room container, with a
 * fade-in-and-out animation. Callers may park events in pendingEvents, and the playing flag shows
 * whether a banner is on screen. A one-shot banner attaches a RoomAnimationListener, which sets
 * playing when the animation starts. When it ends, the listener hides the container, clears the
 * flag and plays the next queued event. A looping banner has no listener, so the queue is not
 * drained while it repeats.
 */
package app.room.effect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent

import app.anim.bezier.CubicBezierInterpolator
import app.image.AvatarBinder

import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

class BarrageRenderer {

    /**
     * Waiting events are consumed in FIFO order by RoomAnimationListener.onAnimationEnd, one each
     * time a banner finishes.
     */
    val pendingEvents: Queue<EntrySpecialEffectOrMountEvent> = LinkedBlockingQueue()
    /**
     * Only RoomAnimationListener writes this flag, so it stays false during a looping banner.
     */
    var playing = false

    /** The family chat's names for playing / showBarrage. */
    val isShowing: Boolean get() = playing

    fun show(roomView: ViewGroup, model: EntrySpecialEffectOrMountEvent, loop: Boolean) = showBarrage(roomView, model, loop)

    fun showBarrage(roomView: ViewGroup, model: EntrySpecialEffectOrMountEvent, loop: Boolean) {
        // Clearing first keeps exactly one banner in the container.
        roomView.removeAllViews()
        roomView.visibility = View.VISIBLE
        // With a null parent, the layout_ attributes on the root of the XML are ignored, and the
        // view gets the container's default layout params when added.
        val messageView = LayoutInflater.from(roomView.context).inflate(R.layout.item_avroom_level_barrage_welcome_view, null)
        val title = messageView.findViewById<TextView>(com.obvovik.lanling.R.id.level_barrage_title)
        title.text = TextViewUtil.htmlToSpannable(model.desc, 0)
        AvatarBinder.bind(messageView.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.level_barrage_image), model.loadParam)
        val messageAnimation = AnimationUtils.loadAnimation(roomView.context, R.anim.anim_avroom_in_and_out)
        messageAnimation.duration = 4000
        // A looping banner restarts every 4000 ms without end and is never removed here.
        if (loop) {
            messageAnimation.repeatCount = Animation.INFINITE
            messageAnimation.repeatMode = Animation.RESTART
        } else
            messageAnimation.setAnimationListener(RoomAnimationListener(roomView, this))
        messageAnimation.interpolator = CubicBezierInterpolator(0.0f, 0.7f, 1.0f, -0.07f)
        roomView.addView(messageView)
        messageView.startAnimation(messageAnimation)
    }
}
