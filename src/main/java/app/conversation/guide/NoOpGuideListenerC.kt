/*
 * Guide visibility listener whose show and dismiss callbacks do nothing.
 */
package app.conversation.guide

import com.obvovik.lanling.widget.guideview.GuideBuilder

class NoOpGuideListenerC : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {}

    override fun onDismiss() {}
}
