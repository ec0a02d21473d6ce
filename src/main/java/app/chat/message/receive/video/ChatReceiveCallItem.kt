/*
 * Chat row for a received call message. showData puts the CallMessageItem's callText into the
 * title. It then attaches the shared recall click and long-click listeners from MessageRecallMenu
 * to the voice layout and tags that layout with the item.
 */
package app.chat.message.receive.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.item.BaseChatItem
import app.chat.message.item2.CallMessageItem
import app.util.CommonUtils
import chat.messagemenu.MessageRecallMenu
import com.weldeto.haitangjiaoyou.R

class ChatReceiveCallItem : BaseChatItem() {
    @JvmField
    var voiceLayout: FrameLayout? = null

    @JvmField
    var voiceTitle: TextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = super.createView(inflater, parent)
        voiceLayout = itemView.findViewById(R.id.chat_message_voice_layout)
        voiceTitle = itemView.findViewById(R.id.chat_message_voice_title)
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        val item = data as CallMessageItem
        super.bindItem(position, item)
        voiceTitle?.setText(item.callText)

        // The same shared listeners are attached again on every bind. Only the tag changes from
        // item to item.
        voiceLayout?.let { CommonUtils.setOnClickListener(it, MessageRecallMenu.recallClickListener) }
        voiceLayout?.let { CommonUtils.setViewTagSimple(it, item) }
        voiceLayout?.setOnLongClickListener(MessageRecallMenu.recallLongClickListener)
        voiceLayout?.let { CommonUtils.setViewTagSimple(it, item) }
    }

    override fun getLayoutId(): Int = R.layout.item_chat_receive_call
}
