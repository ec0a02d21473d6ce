/*
 * Deletes every displayed conversation whose intimacy total is below the threshold when the
 * dialog's secondary button is pressed; the primary and close buttons do nothing. supplyAsync runs
 * the collecting lambda first and hands its list, as it, to the deleting lambda.
 */
package app.chat.notification

import app.conversation.item.ConversationItem
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import app.request.EventRequestFactory
import im.chat.message.ConversationManager
import executor.AsyncTaskRunner
import async.supplyAsync

class ConversationCleaner : LanLingNormalDialog.DialogListener {
    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        supplyAsync<List<Any?>>(
                { ConversationCleaner.getLowIntimacyConversations() },
                { ConversationCleaner.deleteConversations(it) }
        )
    }

    override fun onCloseClick() {
    }

    companion object {
        // Entities of all conversations whose intimacy is below the threshold
        private fun getLowIntimacyConversations(): List<Any?> {
            val list = ArrayList<Any?>()
            val conversationListData = ConversationListData.getInstance()
            for (obj in conversationListData.displayList) {
                // Only ConversationItem entries are checked, and the test is strict, so a
                // conversation whose totalNum equals the threshold is kept.
                if (obj is ConversationItem && obj.intimacy.totalNum < Intimacy.threshold()) {
                    list.add(obj)
                }
            }
            // The cast cannot fail, because only ConversationItem objects were added; callers get
            // the entities, not the items.
            return list.map { (it as ConversationItem).entity }
        }

        private fun deleteConversations(list: List<*>) {
            // Deletion is handed to AsyncTaskRunner, so the log on the next line is sent without
            // waiting for it, and it is sent even when the list is empty.
            AsyncTaskRunner.execute { ConversationManager.deleteChats(list) }
            AppLogClient.getInstance().log(EventRequestFactory.buildLogEvent("deleteConversation", "action", "allDelete"))
        }
    }
}
