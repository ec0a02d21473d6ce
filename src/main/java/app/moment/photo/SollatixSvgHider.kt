package app.moment.photo

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import callback.stub.EmptyCallback

class SollatixSvgHider(private val activity: MomentPhotoActivity) : EmptyCallback() {
    /**
     * Does nothing when the layout has no sollatix_svga view; otherwise the view stops taking layout
     * space.
     */
    override fun onFinished() {
        (activity.findViewById<View>(id.sollatix_svga) as SVGAImageView?)?.let {
            it.visibility = View.GONE
        }
    }
}
