/*
 * Guide item that inflates the chat reply-message hint with no x or y offset, gravity value 2 and
 * radius 32.
 */
package app.feature.alvorix.guide

import android.view.LayoutInflater
import android.view.View
import com.weldeto.haitangjiaoyou.R
import widget.anim.guide.GuideItemProvider

class ReplayMessageProvider : GuideItemProvider {
    override fun createView(inflater: LayoutInflater): View {
        // With a null parent, the root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.view_chat_replay_message, null)
    }

    override fun offsetY(): Int = 0

    override fun offsetX(): Int = 0

    override fun gravity(): Int = 2

    override fun radius(): Int = 32

}
