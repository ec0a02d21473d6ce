/*
 * Listens to an AnimView playback, and only completion and failure do anything. Completion waits
 * 500 ms on the main handler, then hides the view and moves GirlGuideRedEnvelopeAnimaDialog to
 * step 2.
 */
package app.alvorix.guide

import android.util.Log
import app.databinding.FadeInBinding
import app.util.CommonUtils
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.alvorix.groupa.GirlGuideRedEnvelopeAnimaDialog
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import executor.MainHandler

/**
 * Listener for the red envelope animation. The config callback logs and returns true, and the
 * onVideoComplete() is the one that moves the flow on.
 */
class VapAnimListener(binding: FadeInBinding) : IAnimListener {
    val binding: FadeInBinding

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        super.onVideoConfigReady(config)
        return true
    }

    override fun onVideoStart() {}

    override fun onFailed(code: Int, info: String?) {
        // info may be null; calling toString on a null String? gives "null", so the log call does
        // not throw.
        Log.d("vapListener", info.toString())
    }

    override fun onVideoDestroy() {}

    override fun onVideoComplete() {
        // Captured into a local so the delayed lambda uses this same binding.
        val binding = binding
        MainHandler.handler.postDelayed({ hideVapView(binding) }, 500)
    }

    override fun onVideoRender(code: Int, config: AnimConfig?) {}

    companion object {
        fun hideVapView(binding: FadeInBinding) {
            val animView: AnimView = binding.animView
            // The view is hidden before the dialog step changes.
            CommonUtils.postSetInvisible(animView)
            GirlGuideRedEnvelopeAnimaDialog.showStep(2)
        }
    }

    init {
        this.binding = binding
    }
}
