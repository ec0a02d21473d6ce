package app.room.events

import android.util.Log

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.room.controller.RoomViewController

import com.opensource.svgaplayer.SVGACallback

class SvgaCleanupCallback(val giftSVGAImageView: SVGAImageView, val roomViewController: RoomViewController) : SVGACallback {
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
    override fun onPause() {}
    /**
     * Calls stopAnimation() on the view, then detaches it from auctionAnimationContainer, so finished player views do not
     * pile up in the layout.
     */
    override fun onFinished() {
        giftSVGAImageView.stopAnimation()
        // Breadcrumb for crash reports
        Log.w("BuglyLogUtil", "class: RoomViewController  ,key: NullPointerException  ,line: 1343")
        roomViewController.viewBinding.auctionAnimationContainer.removeView(giftSVGAImageView)
    }
}
