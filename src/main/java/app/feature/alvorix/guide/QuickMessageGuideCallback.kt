/*
 * Listens to the quick-message guide: showing it sets quickGuideShowing and logs an analytics
 * event, and dismissing it clears the flag. It shares that flag with InputBoxGuideCallback.
 */
package app.feature.alvorix.guide

import android.os.Bundle
import com.obvovik.lanling.widget.guideview.GuideBuilder
import display.AnalyticsManager

class QuickMessageGuideCallback : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        AlvoRixGuideState.quickGuideShowing = true
        val bundle = Bundle()
        AnalyticsManager.getInstance().tracker?.logEvent("new_girl_guide_quick_message", bundle)
        AnalyticsManager.getInstance().flush()
    }

    override fun onDismiss() {
        AlvoRixGuideState.quickGuideShowing = false
    }

}
