/*
 * Guide item that inflates the conversation reply-message hint with no x or y offset, gravity
 * value 2 and radius 32.
 */
package app.feature.alvorix.guide

import android.view.LayoutInflater
import android.view.View
import com.weldeto.haitangjiaoyou.R
import widget.anim.guide.GuideItemProvider

class ConversationReplayMessageProvider : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.view_conversation_replay_message, null)
    }

    override fun offsetX(): Int = 0

    override fun offsetY(): Int = 0

    override fun gravity(): Int = 2

    override fun radius(): Int = 32

}
