/*
 * SVGA callback that overrides only the finish event of EmptyCallback, hiding the profile's
 * sollatix animation view.
 */
package app.user.profile

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity
import callback.stub.EmptyCallback

class SollatixAnimationHider(val activity : UserActivity) : EmptyCallback() {

    /**
     * Hides the sollatix SVGA view once its playback finishes.
     */
    override fun onFinished() {
        // The view is looked up again on every finish instead of being kept in a field.
        val sollatixSvga = activity.findViewById<SVGAImageView>(R.id.sollatix_svga)
        sollatixSvga.visibility = View.GONE
    }

}
