/*
 * Visibility listener whose shown and dismiss callbacks both do nothing.
 */
package app.alvorix.guide.provider

import com.obvovik.lanling.widget.guideview.GuideBuilder

class EmptyGuideListener : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
    }

    override fun onDismiss() {
    }
}
