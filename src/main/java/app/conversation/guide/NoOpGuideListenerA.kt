/*
 * Guide visibility listener that ignores both show and dismiss.
 */
package app.conversation.guide

import com.obvovik.lanling.widget.guideview.GuideBuilder

class NoOpGuideListenerA : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {}

    override fun onDismiss() {}

}
