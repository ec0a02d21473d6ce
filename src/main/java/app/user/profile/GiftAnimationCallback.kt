/*
 * SVGA playback callback for the user profile that steps through a queue of gift animations. When
 * a playback finishes, it hides the view and clears the activity's isGiftAnimating flag. If the
 * view's tag holds a supplication gift sent by the current user, a coin animation follows.
 * Otherwise the next queued gift, if there is one, is passed to onGiftSent. A pause resets the
 * activity's animations.
 */
package app.user.profile

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import app.init2.GiftAnimManager
import app.user.UserSession
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.user.UserActivity

class GiftAnimationCallback(val activity : UserActivity) : SVGACallback {

    override fun onStep(frame: Int, percentage: Double) {}

    override fun onPause() {
        UserActivity.resetAnimations(activity)
    }

    override fun onRepeat() {}

    override fun onFinished() {
        val animView = activity.findViewById<SVGAImageView>(R.id.svga_animation_view)
        animView?.visibility = View.GONE

        activity.isGiftAnimating = false

        val gift = CommonUtils.getTagCached(activity.findViewById<SVGAImageView>(R.id.svga_animation_view)) as NormalGift?
        if (gift != null && gift.isSupplicationGift && UserSession.CurrentUserHolder.isCurrentUser(gift.fromUid)) {
            // The flag is set again at once because the coin animation is about to load and play.
            activity.isGiftAnimating = true
            CommonUtils.setViewTagSimple(activity.findViewById<SVGAImageView>(R.id.svga_animation_view), null)
            activity.giftAnimationDisposable = GiftAnimManager.loadSvga("supplication_coin_send.svga")
                    .compose(CommonUtils::applySchedulers)
                    .subscribe({ UserActivity.showGiftCoinAnimation(gift, activity, it) }, {
                        activity.logError(it)
                        activity.isGiftAnimating = false
                        // If the coin animation fails to load, the queue still advances the same
                        // way as in the ordinary branch, so queued gifts keep playing.
                        if (activity.mAnimationQueue.isNotEmpty()) {
                            activity.onGiftSent(activity.mAnimationQueue.poll())
                        }
                    })
        } else if (activity.mAnimationQueue.isNotEmpty()) {
            activity.onGiftSent(activity.mAnimationQueue.poll())
        }
    }

}
