package gift.panel

import android.view.View
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.giftpanel.GiftPanelActivity
import app.util.CommonUtils
import e.f0.d.a.l_2
import e.f0.d.a.x.a_2

class GiftVapListener(private val activity: GiftPanelActivity) : a_2 {
    override fun a(message: l_2): Boolean {
        CommonUtils.handleMessage(this, message)
        // Every message is reported as handled.
        return true
    }

    override fun a(index: Int, msg: String?) {
        // Like a() below, this hands its work to m.a.a.d.a_2.d rather than running it inline.
        m.a.a.d.a_2.d { finishPanel(activity) }
    }

    override fun a(percentage: Int, message: l_2?) {
    }

    override fun a() {
        m.a.a.d.a_2.d { onAnimationDone(activity) }
    }

    override fun b() {
    }

    override fun c() {
    }

    companion object {
        /**
         * Mirrors GiftSvgaListener.onFinished for the VAP view: hide it, clear animating, then start at
         * most one queued gift.
         */
        private fun onAnimationDone(activity: GiftPanelActivity) {
            activity.findViewById<AnimView>(id.vap_animation_view).visibility = View.GONE
            activity.animating = false

            if (!activity.mAnimationQueue.isEmpty()) {
                val gift = activity.mAnimationQueue.poll()
                activity.playGiftAnimation(gift)
            }
        }

        private fun finishPanel(activity: GiftPanelActivity) {
            GiftPanelActivity.resetState(activity)
        }
    }
}
