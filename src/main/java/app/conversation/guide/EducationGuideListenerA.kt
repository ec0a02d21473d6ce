/*
 * Each time its guide is shown, logs a bundle built from the fixed name
 * "love_enter_education_page" through CommonUtils. Dismissal does nothing.
 */
package app.conversation.guide

import app.util.CommonUtils
import com.obvovik.lanling.widget.guideview.GuideBuilder

class EducationGuideListenerA : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("love_enter_education_page")
        )
    }

    override fun onDismiss() {}
}
