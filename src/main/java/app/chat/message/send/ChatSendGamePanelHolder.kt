/*
 * Binds a sent game challenge card. createView keeps the inflated root and looks up the card and
 * its two text views. showData sets both texts from fixed string resources, so every such card
 * shows the same wording. The card is tagged with the message item and given the game-risk menu's
 * shared click listener.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.weldeto.haitangjiaoyou.R
import app.chat.item.BaseSendChatItem
import chat.message.item.ChatMessageGameItem
import chat.messagemenu.GameRiskMenu
import app.util.CommonUtils.setViewTagSimple

class ChatSendGamePanelHolder : BaseSendChatItem() {

    private lateinit var gameRootView: View
    private var gameCard: CardView? = null
    private var gameTitleView: TextView? = null
    private var gameContentView: TextView? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_game_panel

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        gameRootView = view
        gameCard = gameRootView.findViewById(R.id.chat_message_game_layout)
        gameTitleView = gameRootView.findViewById(R.id.chat_message_game_title)
        gameContentView = gameRootView.findViewById(R.id.chat_message_game_content)
        return gameRootView
    }

    override fun showData(position: Int, data: Any) {
        val messageItem = data as ChatMessageGameItem
        super.bindItem(position, messageItem)
        gameTitleView?.setText(R.string.im_dare_you_challenge_risk_game_title)
        // No field of messageItem reaches the texts. Only the tag set below ties the card to this
        // particular item.
        gameContentView?.setText(R.string.im_dare_you_challenge_risk_game_click)
        gameCard?.setOnClickListener(GameRiskMenu.riskWidgetClickListener)
        gameCard?.setViewTagSimple(messageItem)
    }
}
