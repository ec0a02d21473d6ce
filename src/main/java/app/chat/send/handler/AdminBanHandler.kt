/*
 * One check in the send handler chain that stops a failed send when the conversation blocks it. It
 * sets a status number on the pending message and posts a tip into the chat. The checks run in a
 * fixed order and the first match returns. If none match, the status is left unchanged.
 */
package app.chat.send.handler

import app.chat.listener2.ChatMessageHandler
import app.im.request.MessageRequest
import app.im.request.handler.HandlerChain
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.utils.time.CountDown
import im.chat.message.ConversationManager

class AdminBanHandler : HandlerChain() {

    init {
        // The only check this chain registers.
        handlers.add(Check { this.checkAdminBan(it) })
    }

    /**
     *
     * 检查拉黑和禁言状态，修改消息状态
     * check black status and mute status
     */
    private fun checkAdminBan(request: MessageRequest) {
        // A request already marked successful is not re-examined.
        if (request.success) {
            return
        }

        val chatId = request.chatId
        val conversation = ConversationManager.getConversation(chatId)
        if (conversation == null) {
            // no conversation for this chat
            request.pendingMessage.status = 13
            return
        }

        // Flag 8 is tested before flag 4. Both give status 8 but show different tip strings, so
        // when both flags are set the first tip wins.
        if (conversation.hasFlag(8)) {
            request.pendingMessage.status = 8
            val tip = CommonUtils.getStringRes(R.string.chat_message_admin_black)
            ChatMessageHandler.instance.sendTipMessage(chatId, tip, "", "")
            return
        }

        if (conversation.hasFlag(4)) {
            request.pendingMessage.status = 8
            val tip = CommonUtils.getStringRes(R.string.chat_message_admin_blacked)
            ChatMessageHandler.instance.sendTipMessage(chatId, tip, "", "")
            return
        }

        // The countdown comes from the conversation's extData under countDown and is parsed even
        // when flag 16 is absent.
        val countDown = CountDown.createFromJson(conversation.extData.optJson("countDown"))
        // 礼物消息，不受禁言限制
        val isGift =  request.pendingMessage.payload.type == 1003
        // Status 9 needs all four conditions. For example, flag 16 with an expired countdown, or a
        // type 1003 message, passes through untouched.
        if (conversation.hasFlag(16)
                && countDown.isValid() && !countDown.isExpiredByServers
                && !isGift) {
            request.pendingMessage.status = 9
            // The remaining time comes from the server-based countdown and fills the tip string.
            val time = countDown.digitalCountDownTextByServers
            val tip = CommonUtils.getStringRes(R.string.chat_message_admin_baned, time)
            ChatMessageHandler.instance.sendTipMessage(chatId, tip, "", "")
        }
    }
}
