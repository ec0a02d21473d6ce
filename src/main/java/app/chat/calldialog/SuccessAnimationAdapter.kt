/*
 * Forwards only the end of an SVGA animation. onFinished shows the fragment's result, and the
 * other callbacks do nothing.
 */
package app.chat.calldialog

import com.opensource.svgaplayer.SVGACallback
import com.obvovik.lanling.feature.chat.fragment.DRSuccessAnimationDialogFragment

class SuccessAnimationAdapter(private val fragment:DRSuccessAnimationDialogFragment):SVGACallback {


    override fun onStep(frame: Int, percentage: Double) {

    }

    /**
     * 动画播放结束回调
     */
    override fun onFinished() {
       DRSuccessAnimationDialogFragment.showResult(fragment)
    }

    override fun onPause() {

    }

    override fun onRepeat() {

    }
}
