/*
 * Logs a bundle named "love_enter_education_page" through CommonUtils whenever its guide is shown.
 * It ignores dismissal.
 */
package app.conversation.guide

import app.util.CommonUtils
import com.obvovik.lanling.widget.guideview.GuideBuilder

class EducationGuideListenerB : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        CommonUtils.logBundleWrapper(
            CommonUtils.createBundleWrapper("love_enter_education_page")
        )
    }

    override fun onDismiss() {}
}
