/*
 * Guide bubble built from the griddle layout alone, with no image swap. It is placed with an
 * offset of (0, 60), gravity 2 and radius 32.
 */
package app.conversation.guide

import android.view.LayoutInflater
import android.view.View
import com.weldeto.haitangjiaoyou.R
import widget.anim.guide.GuideItemProvider

class GriddleGuideConfig : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_conversation_activity_get_griddle_guide, null)
    }

    override fun offsetX() = 0

    override fun offsetY() = 60

    override fun gravity() = 2

    override fun radius() = 32
}
