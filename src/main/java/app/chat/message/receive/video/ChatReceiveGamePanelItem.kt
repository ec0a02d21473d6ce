/*
 * Chat row for a received risk-game invite. createView keeps the root view, the game layout and
 * the two text views. showData fills the title and prompt from fixed string resources, sets
 * GameRiskMenu's shared click listener on the game layout, and tags the layout with the
 * GameInviteMessageItem. The item itself is used only by bindItem and the tag.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import app.chat.item.BaseChatItem
import app.chat.message.item2.GameInviteMessageItem
import app.util.CommonUtils
import chat.messagemenu.GameRiskMenu

class ChatReceiveGamePanelItem : BaseChatItem() {
    lateinit var rootView: View

    @JvmField
    var gameLayout: RelativeLayout? = null

    @JvmField
    var titleView: TextView? = null

    @JvmField
    var contentView: TextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        rootView = itemView
        gameLayout = rootView.findViewById(R.id.chat_message_game_layout)
        titleView = rootView.findViewById(R.id.chat_message_game_title)
        contentView = rootView.findViewById(R.id.chat_message_game_content)
        return rootView
    }

    override fun showData(position: Int, data: Any) {
        val item = data as GameInviteMessageItem
        super.bindItem(position, item)
        // The title and content are the same for every invite; nothing specific to the item is
        // shown in them.
        titleView?.setText(R.string.im_dare_you_challenge_risk_game_title)
        contentView?.setText(R.string.im_dare_you_challenge_risk_game_click)
        gameLayout?.let { layout ->
            layout.setOnClickListener(GameRiskMenu.riskClickListener)
            CommonUtils.setViewTagSimple(layout, item)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.item_chat_receive_game_panel
}
