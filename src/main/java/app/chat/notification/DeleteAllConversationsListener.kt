/*
 * Deletes, in bulk, the low-intimacy conversations when a confirm dialog's secondary button is
 * pressed. onSecondaryClick picks a source list from filterType and filters it inside
 * Async.supplyAsync. It then hands the resulting Conversation entities to deleteAllConversations,
 * which queues the deletion on AsyncTaskRunner and logs one allDelete event to two log sinks.
 */
package app.chat.notification

import app.base.entity.Conversation
import im.chat.message.ConversationManager
import app.conversation.item.BaseConversationItem
import app.conversation.item.ConversationItem
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import async.Async
import executor.AsyncTaskRunner

class DeleteAllConversationsListener(val filterType: Int?) :
    LanLingNormalDialog.DialogListener {
    override fun onCloseClick() {
    }

    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        // filterType 1 takes the displayed list; null or any other value takes the stranger
        // conversations.
        val conversationListToDelete =
            if (filterType != null && filterType == 1) ConversationListData.getInstance2().displayList else ConversationListData.getInstance2().strangerConversations
        // The first lambda supplies the filtered list, and the second receives it and performs the
        // delete.
        Async.supplyAsync({
            filterLowIntimacy(
                conversationListToDelete
            )
        }, { conversation: List<Conversation> ->
            deleteAllConversations(conversation)
        })
    }

    companion object {
        /**
         * Logging does not wait for the queued delete, so both events are recorded however the
         * delete ends.
         */
        fun deleteAllConversations(conversation: List<Conversation>) {
            AsyncTaskRunner.runAsync { ConversationManager.deleteChats(conversation) }
            val event = EventRequestFactory.newEvent("deleteConversation", "action", "allDelete")
            AppLogClient.getInstance().log(event)
            val logWrapper = CommonUtils.createBundleWrapper("deleteConversation")
            CommonUtils.putStringParam(logWrapper, "action", "allDelete")
            CommonUtils.logBundleWrapper(logWrapper)
        }

        /**
         * Keeps only ConversationItem entries whose intimacy total is below the Intimacy threshold
         * and drops other item kinds. With a threshold of 10, totals 3 and 10 keep one entry. The
         * cast in map holds because filter already checked the type. Empty input yields an empty
         * list, which is still deleted and logged.
         */
        fun filterLowIntimacy(chatList: List<BaseConversationItem>): List<Conversation> {
            val items = chatList
                .filter { item: BaseConversationItem ->
                    item is ConversationItem && item.intimacy.totalNum < Intimacy.Companion.threshold()
                }
            return items
                .map { x: BaseConversationItem -> (x as ConversationItem).entity }
        }
    }
}
