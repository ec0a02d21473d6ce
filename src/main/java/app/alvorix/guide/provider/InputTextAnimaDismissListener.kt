/*
 * Posts a fresh InputTextAnimaEvent each time the guide is dismissed; showing the guide does
 * nothing.
 */
package app.alvorix.guide.provider

import com.obvovik.lanling.feature.alvorix.groupa.event.InputTextAnimaEvent
import com.obvovik.lanling.widget.guideview.GuideBuilder

class InputTextAnimaDismissListener : GuideBuilder.OnVisibilityChangedListener {

    override fun onShown() {

    }

    override fun onDismiss() {
        InputTextAnimaEvent().post()
    }
}
