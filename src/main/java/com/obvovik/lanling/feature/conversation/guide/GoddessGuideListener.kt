/*
 * A guide visibility listener that does nothing when shown or dismissed.
 */
package com.obvovik.lanling.feature.conversation.guide

import com.obvovik.lanling.widget.guideview.GuideBuilder

class GoddessGuideListener : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {}

    override fun onDismiss() {}
}
