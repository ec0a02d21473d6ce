package app.alvorix.guide

import android.util.Log
import app.databinding.FadeInBinding
import app.util.CommonUtils
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.alvorix.groupa.GirlGuideRedEnvelopeAnimaDialog
import e.f0.d.a.l_2
import e.f0.d.a.x.a_2
import executor.MainHandler

/**
 * Listener for the red envelope animation. The config callback logs and returns true, and the
 * no-argument a() is the one that moves the flow on.
 */
class VapAnimListener(binding: FadeInBinding) : a_2 {
    val binding: FadeInBinding

    override fun a(config: l_2?): Boolean {
        CommonUtils.logVapMessage(this, config)
        return true
    }

    override fun c() {}

    override fun a(code: Int, info: String?) {
        Log.d("vapListener", info!!)
    }

    override fun b() {}

    override fun a() {
        val binding = binding
        // Hides the view 500 ms after the callback, then shows step 2 of the red envelope dialog.
        MainHandler.handler.postDelayed({ hideVapView(binding) }, 500)
    }

    override fun a(code: Int, config: l_2?) {}

    companion object {
        /**
         * The view is made invisible, not gone, before step 2 is shown.
         */
        fun hideVapView(binding: FadeInBinding) {
            val animView: AnimView = binding.animView
            CommonUtils.postSetInvisible(animView)
            GirlGuideRedEnvelopeAnimaDialog.showStep(2)
        }
    }

    init {
        this.binding = binding
    }
}
