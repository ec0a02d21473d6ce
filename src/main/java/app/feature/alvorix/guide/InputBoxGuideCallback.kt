/*
 * Listens to the input-box guide: showing it sets quickGuideShowing and logs an analytics event,
 * and dismissing it clears the flag before calling dismissCallback with null. The flag is shared
 * with QuickMessageGuideCallback.
 */
package app.feature.alvorix.guide

import android.os.Bundle
import com.obvovik.lanling.widget.guideview.GuideBuilder
import display.AnalyticsManager
import callback.Consumer

class InputBoxGuideCallback(val dismissCallback: Consumer<Unit?>) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        AlvoRixGuideState.quickGuideShowing = true
        val bundle = Bundle()
        AnalyticsManager.getInstance().tracker?.logEvent("new_girl_guide_input_box", bundle)
        AnalyticsManager.getInstance().flush()
    }

    override fun onDismiss() {
        AlvoRixGuideState.quickGuideShowing = false
        dismissCallback.accept(null)
    }
}
