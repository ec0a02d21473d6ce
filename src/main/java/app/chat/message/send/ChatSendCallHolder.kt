/*
 * Binds a sent call record into a chat row. After the base class inflates the layout, createView
 * caches the frame, its title text and the root view, and showData fills them for each item. The
 * frame is tagged with the message item and given the recall menu's shared click and long-click
 * listeners. In its RelativeLayout, the root goes below the name label when that label is visible,
 * and aligns to the avatar's top otherwise.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import app.chat.item.BaseSendChatItem
import chat.message.item.ChatMessageCallItem
import chat.messagemenu.MessageRecallMenu
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

/**
 * 发送视频 语音消息视图
 */
class ChatSendCallHolder : BaseSendChatItem() {
    private var voiceLayout: FrameLayout? = null
    private var titleView: TextView? = null
    private var callRootView: View? = null

    override fun getLayoutId(): Int = R.layout.item_chat_send_call

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = super.createView(layoutInflater, container)
        voiceLayout = view.findViewById(R.id.chat_message_voice_layout) as FrameLayout?
        titleView = view.findViewById(R.id.chat_message_voice_title) as TextView?
        callRootView = view.findViewById(R.id.chat_send_call_root)
        return view
    }

    override fun showData(position: Int, data: Any) {
        val messageItem = data as ChatMessageCallItem
        super.bindItem(position, messageItem)
        titleView?.text = messageItem.text
        voiceLayout?.onClick(MessageRecallMenu.recallWidgetClickListener)
        voiceLayout?.setViewTagSimple(messageItem)
        voiceLayout?.setOnLongClickListener(MessageRecallMenu.recallWidgetLongClickListener)
        voiceLayout?.setViewTagSimple(messageItem)
        try {
            val relativeLayoutParams = callRootView?.layoutParams
            if (relativeLayoutParams is RelativeLayout.LayoutParams) {
                if (nameView?.visibility == View.VISIBLE) {
                    // An anchor of 0 clears a rule, so the opposite rule is removed before the new
                    // one is added. This stops a recycled row from keeping both BELOW and
                    // ALIGN_TOP from an earlier bind.
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                    relativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.chat_message_name)
                } else {
                    relativeLayoutParams.addRule(RelativeLayout.BELOW, 0)
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_message_avatar)
                }
            }
        } catch (e: Exception) {
        }
    }

}
