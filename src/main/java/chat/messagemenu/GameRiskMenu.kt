/*
 * Supplies click listeners that look up the chat item tagged on the tapped view and post a
 * GameRiskOpenPanel event with its game id, one listener per item type.
 */
package chat.messagemenu

import android.view.View
import app.util.CommonUtils
import chat.message.item.ChatMessageGameItem
import app.chat.message.item2.GameInviteMessageItem
import com.obvovik.lanling.event.gameRisk.GameRiskOpenPanel
import com.bytedance.applog.tracker.Tracker

object GameRiskMenu {
    val riskClickListener = View.OnClickListener { view: View ->
        openGameRiskPanel(view)
    }

    val riskWidgetClickListener = View.OnClickListener { view: View ->
        openGameRiskWidgetPanel(view)
    }

    private fun openGameRiskPanel(view: View) {
        Tracker.onClick(view)
        // The tag must be a GameInviteMessageItem or null; a null tag ends the click before
        // anything is posted.
        val item = CommonUtils.getTagCached(view) as GameInviteMessageItem? ?: return
        GameRiskOpenPanel(item.gameId).post()
    }

    private fun openGameRiskWidgetPanel(view: View) {
        Tracker.onClick(view)
        val item = CommonUtils.getTagCached(view) as ChatMessageGameItem? ?: return
        GameRiskOpenPanel(item.gameId).post()
    }
}
