package app.conversation.guide

import com.obvovik.lanling.widget.guideview.GuideBuilder

/**
 * Listener that ignores both visibility events.
 */
class NoOpGuideListenerB : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {}

    override fun onDismiss() {}
}
