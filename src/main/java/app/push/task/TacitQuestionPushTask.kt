/*
 * Applies a tacit-question answer push to a stored chat message. The message is loaded by id and
 * its payload text is reparsed as a TacitQuestionEvent. answerOne is filled with the current
 * user's matching answer and answerTwo with the other user's, and the result is saved on a
 * background task. Inside the database callback, cached list items get the new text, the answer
 * event is posted and the task completes. Early exits complete at once. When the current user sent
 * the message and both answers exist, a finish result is logged.
 */
package app.push.task

import app.room.effect.putString
import executor.AsyncTaskRunner

import app.util.CommonUtils
import app.push.action.BaseJsonAction
import app.user.UserSession
import im.chat.message.ChatMessageManager
import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem
import chat.paging.MessageListCache
import com.alibaba.fastjson.JSON
import com.obvovik.base.AppDatabase
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import `in`.srain.cube.request.JsonData

class TacitQuestionPushTask(var jsonData: JsonData) :
    BaseJsonAction(jsonData) {
    override fun execute() {
        val answerEvent = TacitQuestionAnswerEvent(jsonData)
        // Without a message id or chat id nothing can be matched, so the action ends immediately.
        val messageId = answerEvent.messageId ?: run { complete(); return }
        val chatId = answerEvent.chatId ?: run { complete(); return }
        // Cached items are matched by message id so their text can be replaced with the saved one;
        // an empty match only skips that update.
        val list = MessageListCache.instance.getItems(chatId)
        val events = list.filter { it.message.messageId == messageId }
        // If the message is not stored, the action ends without saving or posting the answer
        // event.
        val chatMessage = ChatMessageManager.loadMessage(answerEvent.messageId) ?: run { complete(); return }
        val tacitQuestionEvent =
            TacitQuestionEvent(null, JsonData.create(chatMessage.payload.text))
        // Each incoming answer is compared by key with every question answer. Example: with
        // answers keyed A from the current user and B from the peer, answerOne becomes the A
        // answer and answerTwo the B answer, provided both keys appear among the question's
        // answers. A later match for the same side overwrites an earlier one.
        answerEvent.answerUserList.forEach { answer ->
            tacitQuestionEvent.answers.forEach roundAnswers@{ questionAnswers ->
                val uid = UserSession.getInstance().uid
                if (answer.key == questionAnswers.key && uid == answer.userId) {
                    tacitQuestionEvent.answerOne = answer
                } else if (answer.key == questionAnswers.key && uid != answer.userId) {
                    tacitQuestionEvent.answerTwo = answer
                }
            }
        }
        // The text is serialized once, after every answer is handled, so the save holds all answers.
        val json = JSON.toJSONString(tacitQuestionEvent)

        // The loaded message is changed in place before the background save, so the saved entity
        // carries the new JSON.
        chatMessage.payload.text = json
        // On this path the task completes inside the background save, not in execute().
        AsyncTaskRunner.execute {
            dispatchSaveAnswer(chatMessage, events, answerEvent, this@TacitQuestionPushTask, json)
        }

        // Only the message's sender logs the finish. This runs right after scheduling the save,
        // not after it ends.
        if (UserSession.getInstance().uid == chatMessage.senderId) {
            if (!tacitQuestionEvent.answerOne.isEmpty() && !tacitQuestionEvent.answerTwo.isEmpty()) {
                // Example: if both users chose key "A", the result is "same"; "A" and "B" gives
                // "different".
                val result = if (tacitQuestionEvent.answerOne.key == tacitQuestionEvent.answerTwo.key) {
                    "same"
                } else {
                    "different"
                }
                val bundle = CommonUtils.createBundleWrapper("tacit_qa_finish")
                bundle.putString("result", result)
                CommonUtils.logBundleWrapper(bundle)
            }
        }
    }

    companion object {

        /**
         * CommonUtils.queryDbSafe supplies the database to the callback that does the actual save.
         */
        private fun dispatchSaveAnswer(
            chat: ChatMessage,
            messageList: List<ChatMessageItem>,
            answerEvent: TacitQuestionAnswerEvent,
            task: TacitQuestionPushTask,
            chatText: String
        ) {
            CommonUtils.queryDbSafe { database ->
                saveAnswerToDatabase(chat, messageList, answerEvent, task, chatText, database)
            }
        }


        private fun saveAnswerToDatabase(
            chat: ChatMessage,
            messageList: List<ChatMessageItem>,
            answerEvent: TacitQuestionAnswerEvent,
            task: TacitQuestionPushTask,
            chatText: String,
            database: AppDatabase
        ) {
            // The store is written first, then the in-memory items are updated, and only then are
            // listeners notified.
            database.conversationStore().save(chat.toEntity())
            if (messageList.isNotEmpty()) {
                messageList.forEach { item ->
                    item.message.payload.text = chatText
                }
            }
            // Subscribers are notified after the store holds the new answers; task.complete() is
            // the last step on this path.
            answerEvent.post()
            task.complete()
        }
    }
}
