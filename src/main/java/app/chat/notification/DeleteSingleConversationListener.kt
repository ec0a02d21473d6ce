/*
 * Deletes one conversation when the dialog's secondary button is pressed, then records the
 * deletion with the conversation's chat id, peer uid, type, status and name. Extending the adapter
 * leaves the other dialog callbacks at their defaults. The same fields go to two sinks: an event
 * for AppLogClient and a bundle wrapper, where status is written as an int and the rest as
 * strings.
 */
package app.chat.notification

import app.base.entity.Conversation
import im.chat.message.ConversationManager
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient

class DeleteSingleConversationListener(val entity: Conversation) :
    LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {
        // Deletes before logging, using the chat id of the entity captured when the listener was
        // built.
        ConversationManager.deleteChat(entity.chatId)
        val event = EventRequestFactory.newEvent("deleteConversation", "action", "singleDelete")
        event.put("chatId", entity.chatId)
        event.put("toUid", entity.toUid)
        event.put("conversationType", entity.type)
        event.put("status", entity.status)
        event.put("conversationName", entity.name)
        AppLogClient.getInstance().log(event)
        val logWrapper = CommonUtils.createBundleWrapper("deleteConversation")
        CommonUtils.putStringParam(logWrapper, "action", "singleDelete")
        CommonUtils.putStringParam(logWrapper, "chatId", entity.chatId)
        CommonUtils.putStringParam(logWrapper, "toUid", entity.toUid)
        CommonUtils.putStringParam(logWrapper, "conversationType", entity.type)
        CommonUtils.putIntParam(logWrapper, "status", entity.status)
        CommonUtils.putStringParam(logWrapper, "conversationName", entity.name)
        CommonUtils.logBundleWrapper(logWrapper)
    }
}
