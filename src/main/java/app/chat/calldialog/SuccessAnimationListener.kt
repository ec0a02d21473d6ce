/*
 * Reacts only to the end of an animation video. On completion, it shows the fragment's result
 * through AsyncTaskRunner. A failed video calls no code here, so the result is not shown through
 * this listener.
 */
package app.chat.calldialog

import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.obvovik.lanling.feature.chat.fragment.DRSuccessAnimationDialogFragment
import executor.AsyncTaskRunner

class SuccessAnimationListener(private val fragment: DRSuccessAnimationDialogFragment) : IAnimListener {
    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

    }

    /**
     * Posts the result display once the video has finished.
     */
    override fun onVideoComplete() {
        // Posted through AsyncTaskRunner rather than called directly inside the player callback.
        AsyncTaskRunner.post {
            DRSuccessAnimationDialogFragment.showResult(fragment)
        }
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {

    }

    override fun onVideoStart() {

    }

    override fun onVideoDestroy() {
    }
}
