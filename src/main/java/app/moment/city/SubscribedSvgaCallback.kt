package app.moment.city

import android.view.View
import com.obvovik.lanling.feature.moment.fragment.SubscribedMomentFragment
import callback.stub.EmptyCallback

class SubscribedSvgaCallback constructor(private val fragment: SubscribedMomentFragment) :
    EmptyCallback() {
    /**
     * Hides the sollatix animation through the fragment's view binding once playback ends.
     */
    override fun onFinished() {
        SubscribedMomentFragment.viewBindingOf(fragment).sollatixSvga.visibility = View.GONE
    }
}
