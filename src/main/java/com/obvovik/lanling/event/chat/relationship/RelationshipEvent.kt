/*
 * Parses a relationship payload into the peer's profile card, chat and target ids, intimacy and
 * three feature flags. On construction it also merges that intimacy into the matching
 * conversation's ext JSON. The write is wrapped in ConversationManager.runThenRefresh. It is
 * skipped when there is no conversation for chatId or that conversation has no ext.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import im.chat.message.ConversationManager
import `in`.srain.cube.request.JsonData
import user.profile.card.UserProfile

class RelationshipEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val userCard = UserProfile(jsonData.optJson("userCard"))
    val chatId = jsonData.optString("chatId")
    val toUid = jsonData.optString("toUid")
    val intimacy = Intimacy(jsonData.optJson("intimacy"))
    val lantaRenOpen = jsonData.optBoolean("lantaRen")
    val liveRoomOpen = jsonData.optBoolean("liveRoom")
    val showCustomizeGreet = jsonData.optBoolean("showCustomizeGreet")

    /**
     * This init block runs after the property initializers above, so chatId has already been read
     * from the payload.
     */
    init {
        ConversationManager.getConversation(chatId)?.ext?.let { ext ->
            updateExt(jsonData, ext, chatId)
        }
    }

    // Stores the received intimacy under "singleChatInfo" in the conversation's ext JSON.
    private fun updateExt(jsonData: JsonData, ext: String, chatId: String) {
        // An empty ext string starts a new map, and any other top-level ext keys are carried over
        // unchanged.
        val extJson = if (ext.isNotEmpty()) JsonData.create(ext) else JsonData.newMap()
        // Existing singleChatInfo fields are kept, and only its intimacy entry gets replaced.
        val singleChatInfoJson = if (extJson.has("singleChatInfo")) extJson.optJson("singleChatInfo") else JsonData.newMap()
        val intimacyJson = jsonData.optJson("intimacy")
        // The raw payload is round-tripped through Intimacy, so the stored shape is whatever
        // Intimacy.toJson produces.
        singleChatInfoJson.put("intimacy", Intimacy(intimacyJson).toJson())
        extJson.put("singleChatInfo", singleChatInfoJson)
        ConversationManager.runThenRefresh(chatId) {
            ConversationManager.updateExtJson(chatId, extJson)
        }
    }
}
