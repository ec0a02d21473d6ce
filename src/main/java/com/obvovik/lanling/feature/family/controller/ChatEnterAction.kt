/*
 * Runs when a chat is entered: it marks the intent's chat token as the active conversation,
 * dismisses any voice-call notification, then refreshes GIF search for the family scope.
 */
package com.obvovik.lanling.feature.family.controller

import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import im.chat.message.ConversationManager
import app.chat.message.item.intent.ChatIntentModel

internal class ChatEnterAction(
    private val chatIntentModel: ChatIntentModel
) : () -> Unit {
    override fun invoke() {
        ConversationManager.instance.setActiveChat(chatIntentModel.getChatToken())
        VoiceCallNotificationUtils.getInstance().dismiss()
        ChatInfoData.getInstance().refreshGifSearch("family")
    }
}
