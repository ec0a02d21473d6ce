/*
 * Binds a sent voice message into a chat row. After the base class inflates the layout, createView
 * caches the duration text and the block around it, and showData fills them for each item. The
 * duration text is tagged with the message item and given the delete menu's shared click and
 * long-click listeners. The audio block sits under the name label when that label is visible, and
 * aligns to the avatar's top otherwise. A send-message voice event is logged only when the item's
 * chatType is 1.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldeto.haitangjiaoyou.R
import app.request.EventRequestFactory
import app.chat.item.BaseSendChatItem
import chat.message.item.ChatMessageAudioItem
import chat.messagemenu.MessageDeleteMenu
import app.util.CommonUtils.setViewTagSimple

class ChatSendAudioHolder : BaseSendChatItem() {

    private var messageView: TextView? = null
    private var audioLayout: View? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_audio

    /**
     * Calls super first so that the inflated layout exists before the audio views are looked up in
     * it.
     */
    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        messageView = view.findViewById(R.id.chat_message_audio) as TextView?
        audioLayout = view.findViewById(R.id.ll_chat_send_audio)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val messageItem = data as ChatMessageAudioItem
        super.bindItem(position, messageItem)
        // Trailing spaces pad the label, so a duration of 5 is shown as 5 followed by four spaces.
        val durationText = "${messageItem.duration}    "
        messageView?.text = durationText
        messageView?.setOnClickListener(MessageDeleteMenu.deleteClickListener)
        messageView?.setViewTagSimple(messageItem)
        messageView?.setOnLongClickListener(MessageDeleteMenu.deleteLongClickListenerForWidget)
        messageView?.setViewTagSimple(messageItem)

        try {
            val constraintLayoutParams = audioLayout?.layoutParams
            if (constraintLayoutParams is ConstraintLayout.LayoutParams) {
                if (nameView?.visibility == View.VISIBLE) {
                    constraintLayoutParams.topToBottom = R.id.chat_message_name
                    // Setting one constraint and UNSET or 0 for the other keeps only one top
                    // anchor active. Otherwise a rebind after a visibility change would leave both
                    // anchors set.
                    constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                } else {
                    constraintLayoutParams.topToBottom = 0
                    constraintLayoutParams.topToTop = R.id.chat_message_avatar
                }
            }
        } catch (e: Exception) {
        }
        if (messageItem.chatType == 1) {
            EventRequestFactory.onEvent("send_message", "message_type", "voice")
        }
    }

}
