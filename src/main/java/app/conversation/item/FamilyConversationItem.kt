/*
 * Wraps a family Conversation as a list item, deriving at construction the family id, a rounded
 * avatar request, a preview TextState and the role from the entity. isSameContent compares those
 * derived values and reports a difference when the id, unread count, role or draft owner changes.
 * getSortKey orders the entry by topTime or updateTime inside container type 2. The draft is built
 * once in the constructor, so later draft or message changes show only on a new item.
 */
package app.conversation.item

import android.text.TextUtils
import app.user.UserSession
import app.base.entity.Conversation
import app.storage.MmkvStore.MmkvFactory
import im.chat.message.ChatMessageManager
import im.chat.message.ConversationManager
import app.input.state.TextState
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.tencent.mmkv.MMKV

class FamilyConversationItem(val entity: Conversation) : BaseConversationItem() {
    val familyId = entity.extData.optString("familyId")
    val avatar = ImageRequestConfig.Builder().setUrl(entity.avatarUrl).setWidth(56)
        .apply {
            this.radius = CommonUtils.dpToPx(8).toFloat()
        }.build()

    val draft = buildDraft(entity)
    /**
     * Any positive topTime sets this flag, which getSortKey uses to pick topTime over updateTime.
     */
    val isGroupChat: Boolean = entity.topTime > 0
    val role = entity.extData.optString("role")

    override fun getViewType(): Int = 2

    override fun isSameContent(other: BaseConversationItem?): Boolean {
        if (other is FamilyConversationItem) {
            if (familyId != other.familyId) {
                return false
            }
            if (entity.unreadCount != other.entity.unreadCount) {
                return false
            }
            if (role != other.role) {
                return false
            }
            // Drafts are compared only by owner, so a change in draft text alone, with the same
            // owner, still counts as same content.
            if (draft.owner != other.draft.owner) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * In container 2, an item with topTime 500 sorts by 500, and one with topTime 0 sorts by
     * updateTime. Other containers use the base key.
     */
    override fun getSortKey(containerType: Int): Long {
        if (containerType == 2) {
            return if (isGroupChat) entity.topTime else  entity.updateTime
        }
        return super.getSortKey(containerType)
    }

    override val unreadCount: Int
        get() = entity.unreadCount

    override fun toString(): String {
        return entity.toString()
    }

    companion object {

        /**
         * Has three outcomes. No stored message gives an empty TextState. A non-empty saved draft
         * for this account and peer gives a state on the message with its text replaced by the
         * tagged draft. Otherwise the result comes from the chatCache mapper when set, or is a
         * plain TextState on the message.
         */
        private fun buildDraft(entity: Conversation): TextState {
            val chatMessage = ChatMessageManager.loadMessage(entity.chatKey)
            if (chatMessage == null) {
                return TextState(null)
            }

            // A saved chat draft for the other user replaces the last message preview
            val otherUid = entity.toUid
            if (!TextUtils.isEmpty(otherUid)) {
                val key = "chat_draft_" + UserSession.uid + "_" + otherUid
                val kv = MmkvFactory.getDefaultKv()
                // The key joins the session uid and the peer uid, so drafts are kept per account
                // and per peer; a missing key counts as empty.
                val result: String = if (!kv.contains(key)) "" else MMKV.defaultMMKV().decodeString(key, "")
                if (!TextUtils.isEmpty(result)) {
                    val keyChatDraftKey = "chat_draft_" + UserSession.uid + "_" + otherUid
                    val keyChatDraftResult: String = if (MmkvFactory.getDefaultKv().contains(keyChatDraftKey)) {
                        MMKV.defaultMMKV().decodeString(keyChatDraftKey, "")
                    } else ""
                    val draft = TextState(chatMessage)
                    // The draft text is shown behind a fixed bracketed tag in place of the last
                    // message.
                    draft.text = "[草稿] $keyChatDraftResult"
                    return draft
                }
            }

            val chatCache = ConversationManager.chatCache
            return if (chatCache != null) chatCache.invoke(chatMessage) else TextState(chatMessage)
        }
    }
}
