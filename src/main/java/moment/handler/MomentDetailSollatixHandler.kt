package moment.handler

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import callback.stub.EmptyCallback
import com.obvovik.lanling.feature.moment.MomentDetailActivity

class MomentDetailSollatixHandler(val activity: MomentDetailActivity) : EmptyCallback() {

    /**
     * Hides the sollatix animation once it ends. Nothing happens if the view is not in the layout.
     */
    override fun onFinished() {
        activity.findViewById<SVGAImageView>(R.id.sollatix_svga)?.visibility = View.GONE
    }
}
