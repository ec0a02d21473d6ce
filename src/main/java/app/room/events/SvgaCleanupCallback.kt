package app.room.events

import android.util.Log

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.room.controller.RoomViewController

import e.z.a.b

class SvgaCleanupCallback(val giftSVGAImageView: SVGAImageView, val roomViewController: RoomViewController) : b {
    override fun b() {}
    override fun a(frame: Int, percentage: Double) {}
    override fun onPause() {}
    /**
     * Calls a() on the view, then detaches it from svgaContainer, so finished player views do not
     * pile up in the layout.
     */
    override fun a() {
        giftSVGAImageView.a()
        // Breadcrumb for crash reports
        Log.w("BuglyLogUtil", "class: RoomViewController  ,key: NullPointerException  ,line: 1343")
        roomViewController.binding.svgaContainer.removeView(giftSVGAImageView)
    }
}
