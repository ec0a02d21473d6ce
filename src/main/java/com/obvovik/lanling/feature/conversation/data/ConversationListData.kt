package com.obvovik.lanling.feature.conversation.data

import androidx.core.app.NotificationManagerCompat
import app.base.entity.Conversation
import app.conversation.item.BaseConversationItem
import app.conversation.item.CallStatusItem
import app.conversation.item.ConversationItem
import app.conversation.item.DividerConversationItem
import app.conversation.item.EmptyConversationItem
import app.conversation.item.FamilyConversationItem
import app.conversation.item.SpacerConversationItem
import app.input.state.ChatMessage
import app.user.UserSession
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.conversation.ConversationCallListUpdateEvent
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import com.obvovik.lanling.event.conversation.CupidToadyNumEvent
import com.obvovik.lanling.event.conversation.UpdateMatchTodayCupidEvent
import executor.AsyncTaskRunner
import im.chat.message.ConversationManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The messages tab's list, built from the stored conversations: chats with official accounts and
 * greetings not yet answered are folded into one entry each, the rest are sorted for display.
 * Every rebuild posts a ConversationListUpdateEvent.
 */
class ConversationListData private constructor() {

    @JvmField
    var displayList: MutableList<BaseConversationItem> = ArrayList()

    /** Single chats the current user has not answered yet ("new greetings"). */
    var strangerConversations: MutableList<ConversationItem> = ArrayList()

    var officialConversations: MutableList<ConversationItem> = ArrayList()

    /** Matches the cupid made today, as last pushed by the server. */
    var matchTodayCount = 0

    /** Unread messages of the displayed chats, muted chats left out. */
    var unreadCount = 0

    /** Where the messages tab was last entered from. */
    var enterFrom = ""
        private set

    fun setEnterFrom(from: String) {
        enterFrom = from
    }

    @Synchronized
    fun refreshConversations() {
        val list = ArrayList<BaseConversationItem>()
        val strangers = ArrayList<ConversationItem>()
        val officials = ArrayList<ConversationItem>()
        var unread = 0
        for (conversation in ConversationManager.getConversations()) {
            if (UserSession.isFamilyMessage(conversation.type)) {
                list.add(FamilyConversationItem(conversation))
            } else {
                val item = ConversationItem(conversation)
                when {
                    UserSession.isOfficial(item.user) -> officials.add(item)
                    item.isSingle && !conversation.hasReplied -> strangers.add(item)
                    else -> list.add(item)
                }
            }
            if (!conversation.isNoDisturb) unread += conversation.unreadCount
        }
        // The strangers entry carries their unread count; the official entry stands for all
        // official chats.
        if (strangers.isNotEmpty()) list.add(SpacerConversationItem(strangers.sumOf { it.unreadCount }))
        if (officials.isNotEmpty()) list.add(EmptyConversationItem())
        if (shouldShowNotificationReminder()) list.add(DividerConversationItem())
        list.sort()
        strangerConversations = strangers
        officialConversations = officials
        displayList = list
        unreadCount = unread
        ConversationListUpdateEvent().post()
    }

    /** The conversation was changed in place (e.g. its mentions cleared): rebuild the rows. */
    fun updateConversation(conversation: Conversation) {
        ConversationManager.conversations[conversation.chatId] = conversation
        AsyncTaskRunner.execute { refreshConversations() }
    }

    /** Rebuilds the list from the conversations already held in memory. */
    fun applyServerList() {
        AsyncTaskRunner.execute { refreshConversations() }
    }

    /** Pull to refresh: reloads the stored conversations, then rebuilds the list. */
    fun requestMixList() {
        AsyncTaskRunner.execute {
            ConversationManager.reloadConversations()
            refreshConversations()
        }
    }

    /**
     * The reminder to turn notifications on shows while they are off, until the user closes it;
     * closing it hides it for the rest of this run and for at least 24 hours.
     */
    private fun shouldShowNotificationReminder(): Boolean {
        if (videoNotificationShown) return false
        if (NotificationManagerCompat.from(CommonUtils.getAppContext()).areNotificationsEnabled()) return false
        val showTime = CommonUtils.getBasicPreferences().getLong("show_video_notification", 0L)
        return System.currentTimeMillis() >= showTime
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CupidToadyNumEvent) {
        matchTodayCount = event.todayCupidNum
        UpdateMatchTodayCupidEvent(strangerConversations, matchTodayCount).post()
    }

    companion object {
        @get:JvmName("instanceOf")
        val instance: ConversationListData by lazy { ConversationListData().also { AppEventBus.getInstance().register(it) } }

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getInstance2() = instance

        /** Set once the notification reminder row was closed in this process. */
        @JvmField
        var videoNotificationShown = false

        /** Loads the latest call records (type 1004 messages) and posts them for the call tab. */
        @JvmStatic
        fun postCallList() {
            val entities = CommonUtils.queryDbSafe { it.messageDao().queryByType(1004, 100) } ?: emptyList()
            ConversationCallListUpdateEvent(entities.map { CallStatusItem(ChatMessage(it)) }).post()
        }
    }
}
