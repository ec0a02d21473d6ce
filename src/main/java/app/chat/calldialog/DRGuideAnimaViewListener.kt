/*
 * Reacts to the AnimView player on the DR guide dialog: on completion it advances to the next
 * guide step, and on failure it ends the guide. Both paths post their work to AsyncTaskRunner
 * rather than running it inside the player callback. finishGuideAnimation stops and hides both the
 * SVGA and AnimView views, records on the first run that the guide was shown, and dismisses the
 * dialog.
 */
package app.chat.calldialog

import android.view.View
import app.cache.userkeys.UserCacheKeys
import executor.AsyncTaskRunner
import app.storage.MmkvStore
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.intimacy.ShowBecomeHeartBeatDialogEvent
import com.obvovik.lanling.feature.chat.fragment.DRGuideAnimaDialogFragment
import com.obvovik.lanling.feature.gift.model.NormalGift

class DRGuideAnimaViewListener(private val fragment: DRGuideAnimaDialogFragment) : IAnimListener {
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return super.onVideoConfigReady(config)
    }

    override fun onVideoDestroy() {
    }

    override fun onVideoStart() {
    }

    override fun onVideoComplete() {
        AsyncTaskRunner.post { hideVapView(fragment) }
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        AsyncTaskRunner.post { finishGuideAnimation(fragment) }
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
    }

    companion object {
        /**
         * Advances the step the same way as the SVGA listener: increment stepIndex, then refresh
         * visibility.
         */
        fun hideVapView(thisRef: DRGuideAnimaDialogFragment) {
            val view = thisRef.view?.findViewById<View>(R.id.vapAnimationView)
            val gift = CommonUtils.getTagCached(view) as NormalGift?
            thisRef.stepIndex++
            DRGuideAnimaDialogFragment.updateStepVisibility(thisRef)
        }

        fun finishGuideAnimation(thisRef: DRGuideAnimaDialogFragment) {
            // Without a binding the view teardown is skipped, but the shown flag and the dismiss
            // below still run.
            if (null != thisRef.binding) {
                val view = thisRef.requireView().findViewById<View>(R.id.svgaAnimationView)
                CommonUtils.hideView(view)
                thisRef.requireView().findViewById<SVGAImageView>(R.id.svgaAnimationView).stopAnimation()
                CommonUtils.hideView(thisRef.requireView().findViewById<View>(R.id.vapAnimationView))
                thisRef.requireView().findViewById<AnimView>(R.id.vapAnimationView).stopPlay()
                thisRef.giftLoadDisposable?.dispose()
            }
            // The heart-beat dialog event is posted only the first time the guide finishes.
            val kv = MmkvStore.defaultKv
            // Once the flag is stored, later runs skip the event even if sendGift is true.
            if (!kv.getBoolean(UserCacheKeys.KEY_DR_GUIDE_SHOWN, false)) {
                MmkvStore.defaultKv.putBoolean(UserCacheKeys.KEY_DR_GUIDE_SHOWN, true)
                // sendGift is compared with true, so a null value counts as false.
                if (thisRef.sendGift == true) {
                    thisRef.from.let {
                        if (null != it) {
                            ShowBecomeHeartBeatDialogEvent(it).post()
                        }
                    }
                }
            }

            // Runs on every call, whatever the flag or binding state.
            thisRef.dismissSafely()
        }
    }
}
