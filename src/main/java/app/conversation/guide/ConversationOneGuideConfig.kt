/*
 * Describes one guide bubble. It inflates its layout with no parent and reports a fixed offset of
 * (10, -84), gravity 4 and radius 48 for the guide framework to place it.
 */
package app.conversation.guide

import android.view.LayoutInflater
import android.view.View
import com.weldeto.haitangjiaoyou.R
import widget.anim.guide.GuideItemProvider

class ConversationOneGuideConfig : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_conversation_one_activity_guide, null)
    }

    override fun offsetX() = 10

    override fun offsetY() = -84

    override fun gravity() = 4

    override fun radius() = 48
}
