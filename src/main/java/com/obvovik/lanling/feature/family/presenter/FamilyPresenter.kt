/*
 * Drives a family chat page. It resolves a conversation from the launch intent, keeps the opened
 * chat in `chatModel` and builds outgoing text, mention, video and image messages for that chat
 * through `MessageBuilder`. `chatModel` is the shared state: `checkAndOpenChat` sets it, and every
 * send method and `markMentionsRead` read it, so nothing is sent until a chat has been opened. The
 * companion object holds static helpers that take the presenter as an argument, such as a
 * hand-written Room query for messages that mention the user, a conversation refresh that posts
 * back to the main thread, and an image compress-then-send pipeline.
 */
package com.obvovik.lanling.feature.family.presenter

import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonUtils
import e.i0.app.conversation.DiceRecordDaoImpl as MessageDaoImpl
import app.base.entity.Conversation
import app.base.entity.MessageEntity
import app.family.airdrop.AirdropCardBinder
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.media.MediaModel
import chat.paging.MessageListCache
import app.family.call.FamilyLoadCallback
import app.family.room.view.FamilyPageView
import app.family.room.view.IntentCallback
import app.chat.send.ImMessageBuilder as MessageBuilder
import im.chat.message.ConversationManager
import com.obvovik.base.AppDatabase
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.ChatSearchStickerData
import com.obvovik.lanling.feature.room.model.Room
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.ExitFamilyScreenActivityEvent
import com.obvovik.lib_av.datamodel.CallParams
import androidx.fragment.app.FragmentActivity
import `in`.srain.cube.request.JsonData
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.CheckFamilyJoinRedPacketEvent
import e.i0.app.config.ApiUrls
import callback.AsyncSupplier
import executor.AsyncTaskRunner

class FamilyPresenter(val view: FamilyPageView, val activity: FragmentActivity) : IntentCallback {
    /**
     * Null until `checkAndOpenChat` finds the conversation. While it is null, every send method
     * does nothing, and `handleIntent` has no open chat to remove.
     */
    var chatModel: ChatIntentModel? = null

    /**
     * A single object that is handed to the sticker search and to the red-packet request, and is
     * returned by `sender`.
     */
    val lock: Any = Object()

    var room: Room? = null
    var exitEvent: ExitFamilyScreenActivityEvent? = null
    /**
     * Users picked for an @-mention. `sendMessage` keeps only those whose name still appears in
     * the text and then empties the list.
     */
    val mentionedUsers: ArrayList<User> = ArrayList()
    var mentionAll: Boolean = false

    var mentionPending: Boolean = false
    var pendingCount: Int = 0

    /** The message an opened chat without a target message loads around; empty loads the latest. */
    val anchorMessageId: String = ""
    private val maxMentionCount: Int = 100
    /**
     * `searchStickers` fills in the keyword and reloads this object.
     */
    val stickerSearch: ChatSearchStickerData = ChatSearchStickerData(lock)

    /**
     * The binder is built on first access. `handleIntent` reads `.value`, so it creates one even
     * if it was never used, just to dispose its two subscriptions.
     */
    val giftAirdropHelper: Lazy<AirdropCardBinder> = lazy {
        AirdropCardBinder()
    }

    /**
     * Flags are read from `UserExtra` config with `as? Boolean`, so a missing or non-Boolean value
     * counts as not true. The rules apply in order, and the first match wins. `newPeopleExclusive`
     * shows `newUserGift` and hides the tip. A `giftIcon` entry in `showList` shows
     * `tvFamilyBoxUpdate` and leaves the tip as it was. `newGiftProduct` shows "礼物上新", then
     * `packageGiftExpired` shows "即将过期", and otherwise the tip is hidden. For example, if both of
     * the last two flags are true, "礼物上新" is shown.
     */
    fun updateGiftRedDots() {
        val imgRedDot = activity.findViewById<ImageView>(R.id.imgRedDot)
        val red = UserExtra.getInstance().config?.get("newPackageGift") as? Boolean
        // The red dot depends only on `newPackageGift`, so it is set before any of the early
        // returns below.
        CommonUtils.postGoneOrVisible(imgRedDot, red != true)
        val newUserGift = activity.findViewById<ImageView>(R.id.newUserGift)
        val exclusive = UserExtra.getInstance().config?.get("newPeopleExclusive") as? Boolean
        if (exclusive == true) {
            newUserGift.visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
            return
        }
        newUserGift.visibility = View.GONE
        val giftIcon = UserExtra.getInstance().showList.find { item -> item.target == "giftIcon" }
        giftIcon?.let {
            CommonUtils.showView(activity.findViewById<TextView>(R.id.tvFamilyBoxUpdate))
            return
        }
        val newGift = UserExtra.getInstance().config?.get("newGiftProduct") as? Boolean
        if (newGift == true) {
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).text = "礼物上新"
            return
        } else {
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
        }

        val giftExpired = UserExtra.getInstance().config?.get("packageGiftExpired") as? Boolean
        if (giftExpired == true) {
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).text = "即将过期"
        } else {
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
        }
    }

    /**
     * Despite its name, this tears the page down. It removes the chat from the manager's open set,
     * runs the pending exit action if there is one, and disposes the airdrop and family-key
     * subscriptions.
     */
    override fun handleIntent(intent: Intent?) {
        chatModel?.let {
            ConversationManager.removeOpenChat(it.chatToken)
        }
        exitEvent?.let {
            it.action?.run()
        }
        val helper = giftAirdropHelper.value
        helper.airdropDisposable?.dispose()
        helper.familyKeyDisposable?.dispose()
    }

    /** Asks whether joining this family pays a red packet; the answer is CheckFamilyJoinRedPacketEvent. */
    fun checkJoinRedPacket() {
        // Without a `family_id` extra, no request is made.
        val familyId = activity.intent.getStringExtra("family_id") ?: return
        val request = JsonEventRequest(lock, CheckFamilyJoinRedPacketEvent::class.java)
        request.requestData.requestUrl = ApiUrls.CHECK_FAMILY_JOIN_RED_PACKET
        request.requestData.addQueryData("familyId", familyId)
        request.enqueue()
    }

    /**
     * With a `chat_id`, `checkAndOpenChat` runs right away on the calling thread via
     * `action.get()`. If the conversation is not yet known, the content is shown and a
     * `FamilyLoadCallback` receives the same supplier plus a close action that calls
     * `closeConversation`. Without a `chat_id`, the view is only refreshed. Missing extras become
     * empty strings.
     */
    fun initFromIntent(intent: Intent) {
        val chatId = intent.getStringExtra("chat_id") ?: ""
        val messageId = intent.getStringExtra("message_id") ?: ""
        val from = intent.getStringExtra("from") ?: ""
        val result: Boolean
        if (!TextUtils.isEmpty(chatId)) {
            val action = AsyncSupplier { checkAndOpenChat(this, chatId, messageId, from) }
            val closeAction = Runnable { closeConversation(chatId) }
            result = action.get()
            if (!result) {
                view.showContent()
                AsyncTaskRunner.submit(FamilyLoadCallback(closeAction, this, action))
            }
        } else {
            view.refreshView()
        }
    }

    /** The tag recorded audio comes back under. */
    val sender: Any
        get() = lock

    /**
     * Sends the text exactly as `sendMessage` does.
     */
    fun sendText(text: String) = sendMessage(text)

    fun sendMessage(message: String) {
        chatModel?.let { model ->
            if (mentionedUsers.isEmpty() && !mentionAll) {
                val builder = MessageBuilder.create(model.chatToken, model.emptyText)
                // 1000: text message
                builder.type = 1000
                builder.text = message
                builder.sendLocalFiles()
                return
            }

            val allMentionedUsers = HashSet(mentionedUsers.filter { user ->
                message.contains(user.name)
            })
            mentionedUsers.clear()
            // This overwrites the field, so an @all that was removed from the text before sending
            // is dropped for this send and later ones.
            mentionAll = if (mentionAll) message.contains("@全体成员") else false

            val builder = MessageBuilder.create(model.chatToken, model.emptyText)
            builder.setUsers(allMentionedUsers)
            builder.mentionAll = mentionAll
            builder.type = 1000
            builder.text = message
            builder.sendLocalFiles()
        }
    }

    /**
     * When the `gifSearch` setting is off, the keyword is ignored and nothing reloads.
     */
    fun searchStickers(keyword: String) {
        if (!ChatInfoData.getInstance().gifSearch) {
            return
        }
        stickerSearch.setKeyword(keyword)
        stickerSearch.reloadSearch()
    }

    /**
     * One `MediaModel` supplies the file path, the duration and the picture. Nothing is sent while
     * `chatModel` is null.
     */
    fun sendVideo(videoModel: MediaModel) {
        chatModel?.let { model ->
            val builder = MessageBuilder.create(model.chatToken, model.emptyText)
            // 1005: video message
            builder.type = 1005
            builder.localFilePath = videoModel.path
            builder.duration = videoModel.duration
            builder.picture = videoModel
            builder.sendLocalFiles()
        }
    }

    companion object {

        // Messages of the chat that mention the current user, newest first
        private fun queryMentionMessages(model: ChatIntentModel, appDatabase: AppDatabase?): List<MessageEntity>? {
            var messages: ArrayList<MessageEntity>? = null
            if (appDatabase != null) {
                val chatMessageDao = appDatabase.conversationStore()
                if (chatMessageDao != null) {
                    val chatId = model.chatToken.chatId
                    val daoImpl = chatMessageDao as MessageDaoImpl
                    // Acquires a pooled statement with one bind slot. It must be released, which
                    // the `finally` block does.
                    val query = androidx.room.RoomSQLiteQuery.acquire(
                            "SELECT * FROM message WHERE chatId = ? AND mentioned ORDER BY displayTime DESC, id DESC",
                            1
                    )
                    // A null chat id binds SQL NULL. `chatId = NULL` matches no row, so the result
                    // is an empty list.
                    if (chatId == null) {
                        query.bindNull(1)
                    } else {
                        query.bindString(1, chatId)
                    }
                    // Room's guard is run before a blocking query on its database.
                    daoImpl.database.assertNotSuspendingTransaction()
                    // `false` means the cursor is not copied into memory, and `null` means no
                    // cancellation signal is passed.
                    val cursor: Cursor = androidx.room.util.DBUtil.query(daoImpl.database, query, false, null)
                    try {
                        // Each lookup throws if the column is missing from the `message` table,
                        // before any row is read.
                        val idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val localIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "localId")
                        val cidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cid")
                        val senderUidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "senderUid")
                        val targetUidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "targetUid")
                        val typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type")
                        val timeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time")
                        val contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content")
                        val mentionAllIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mentionAll")
                        val mentionedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mentioned")
                        val mentionListStringIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mentionListString")
                        val ioTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "ioType")
                        val statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status")
                        val idTypeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "idType")
                        val chatIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "chatId")
                        val syncPointIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncPoint")
                        val payloadVersionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "payloadVersion")
                        val displayTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "displayTime")
                        val invisibleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "invisible")
                        val invisibleLastContentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "invisibleLastContent")
                        val readReceiptIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "readReceipt")
                        val textIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "text")
                        val attributesIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "attributes")
                        // The list is sized to the row count. `messages` is set before the loop,
                        // so a cursor with no rows yields an empty list rather than null.
                        val result = ArrayList<MessageEntity>(cursor.count)
                        messages = result
                        while (cursor.moveToNext()) {
                            val entity = MessageEntity()
                            entity.id = cursor.getString(idIndex)
                            entity.localId = cursor.getString(localIdIndex)
                            entity.cid = cursor.getString(cidIndex)
                            entity.senderUid = cursor.getString(senderUidIndex)
                            entity.targetUid = cursor.getString(targetUidIndex)
                            entity.type = cursor.getInt(typeIndex)
                            entity.time = cursor.getLong(timeIndex)
                            entity.content = cursor.getString(contentIndex)
                            // Boolean columns are stored as integers, and any nonzero value reads
                            // as true.
                            entity.mentionAll = cursor.getInt(mentionAllIndex) != 0
                            entity.mentioned = cursor.getInt(mentionedIndex) != 0
                            entity.mentionListString = cursor.getString(mentionListStringIndex)
                            entity.ioType = cursor.getInt(ioTypeIndex)
                            entity.status = cursor.getInt(statusIndex)
                            entity.idType = cursor.getInt(idTypeIndex)
                            entity.chatId = cursor.getString(chatIdIndex)
                            entity.syncPoint = cursor.getInt(syncPointIndex)
                            entity.payloadVersion = cursor.getInt(payloadVersionIndex)
                            entity.displayTime = cursor.getLong(displayTimeIndex)
                            entity.invisible = cursor.getInt(invisibleIndex) != 0
                            entity.invisibleLastContent = cursor.getInt(invisibleLastContentIndex) != 0
                            entity.readReceipt = cursor.getInt(readReceiptIndex)
                            entity.text = cursor.getString(textIndex)
                            entity.attributes = cursor.getString(attributesIndex)
                            result.add(entity)
                        }
                    } finally {
                        cursor.close()
                        query.release()
                    }
                }
            }
            return messages
        }

        /**
         * Returns false when the manager has no conversation for the id, leaving `chatModel` as it
         * was. On success, the message id is stored as `chatName` and the "from" value as
         * `emptyText`. That `emptyText` becomes the second argument of every
         * `MessageBuilder.create` in this class.
         */
        fun checkAndOpenChat(presenter: FamilyPresenter, chatId: String, messageId: String, fromType: String): Boolean {
            val conversation = ConversationManager.getConversation(chatId) ?: return false

            val intentModel = ChatIntentModel.fromConversation(conversation).also {
                it.chatName = messageId
                it.emptyText = fromType
            }
            presenter.chatModel = intentModel
            presenter.view.showOptions(intentModel)
            return true
        }

        fun startVoiceCall(presenter: FamilyPresenter, model: ChatIntentModel, json: JsonData) {
            val callParams = CallParams.fromJson(json)
            // Invalid call parameters only log an analytics bundle, and no call screen opens.
            if (callParams.isInvalid) {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_call_get_call_param_request_failure"))
                return
            }
            Router.getInstance().openVoiceCall(presenter.activity, callParams, model.emptyText, true)
        }

        /**
         * Does nothing without an open chat, or when there are no mentioned messages.
         */
        fun markMentionsRead(presenter: FamilyPresenter) {
            val model = presenter.chatModel ?: return
            val messages = CommonUtils.queryDbSafe { appDatabase ->
                queryMentionMessages(model, appDatabase)
            }
            if (messages.isNullOrEmpty()) {
                return
            }

            // The query sorts newest first, so `last()` is the oldest mention. For example, with
            // mentions at display times 300, 200 and 100, the list loads around the one at 100.
            MessageListCache.instance.loadAroundMessage(
                    model.chatToken.chatId,
                    messages.last().id
            )

            val id = model.chatToken.chatId
            // The chat id is copied into a local before being passed to the background runner.
            AsyncTaskRunner.execute { MessageListCache.deleteChatMessages(id) }
        }

        /**
         * Stops if the sync reports failure or the conversation is still unknown. The view is
         * updated only when the chat is currently open, and that update is posted to the main
         * thread.
         */
        fun refreshConversation(chatId: String, presenter: FamilyPresenter) {
            val synced = CommonUtils.fetchChatsAndSync(listOf(chatId))
            if (!synced) {
                return
            }
            val conversation: Conversation = ConversationManager.getConversation(chatId) ?: return
            val open = ConversationManager.isChatOpen(chatId)
            if (synced && open) {
                AsyncTaskRunner.executeOnMainThread { notifyConversationChanged(conversation, presenter) }
            }
        }

        fun notifyConversationChanged(conversation: Conversation, presenter: FamilyPresenter) {
            // A new model is built from the refreshed conversation. `chatModel` itself is not
            // replaced.
            val model = ChatIntentModel.fromConversation(conversation)
            presenter.view.hideOptions(model)
        }

        /**
         * `initFromIntent` hands this over as the close action given to `FamilyLoadCallback`.
         */
        fun closeConversation(chatId: String) {
            ConversationManager.fetchConversations(chatId)
        }

        /**
         * Filters out compression results with no paths, so `sendImages` never builds an empty
         * image message.
         */
        fun hasPaths(strings: Array<String>): Boolean {
            return strings.isNotEmpty()
        }

        /**
         * Errors in compression or sending are only printed. The caller gets no result and no
         * error callback.
         */
        fun compressAndSendImages(presenter: FamilyPresenter, list: List<String>) {
            CommonUtils.compressStrings(*list.toTypedArray()).filter { paths ->
                hasPaths(paths)
            }.compose(CommonUtils::applySchedulers).subscribe({ paths ->
                sendImages(presenter, paths)
            }, { error ->
                error.printStackTrace()
            })
        }

        /**
         * All paths go into a single type-1001 message rather than one message per image. Nothing
         * is sent while `chatModel` is null.
         */
        fun sendImages(presenter: FamilyPresenter, paths: Array<String>) {
            presenter.chatModel?.let { model ->
                val builder = MessageBuilder.create(model.chatToken, model.emptyText)
                val list = paths.toList()
                // 1001: image message
                builder.type = 1001
                builder.localFilePaths = list
                builder.sendLocalFiles()
            }
        }
    }

}
