/*
 * Builds one conversation list row from a stored Conversation, computing every display value once
 * at construction. It resolves the peer user for single chats, a preview text that prefers a saved
 * draft, unread and online state, extData fields and an avatar request. Rows rank by the base
 * priority and then by their latest unread or update time. isSameContent compares the fields a row
 * redraw depends on.
 */
package app.conversation.item

import android.text.TextUtils
import app.chat.message.item.IconLink
import app.image.ImageRequestConfig
import app.image.AvatarRequest
import app.input.state.TextState
import app.storage.MmkvStore
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.tencent.mmkv.MMKV
import com.obvovik.base.model.User
import com.obvovik.base.model.UserOnlineWarp
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import app.base.entity.Conversation
import app.user.UserManager
import app.user.UserSession
import im.chat.message.ChatMessageManager
import im.chat.message.ConversationManager
import `in`.srain.cube.request.JsonData
import user.profile.card.CountDownBanner
import user.profile.card.IntimacyInfo

class ConversationItem(val entity: Conversation) : BaseConversationItem() {

    val isSingle = "SINGLE" == entity.type

    val user = if (isSingle) UserManager.instance.getUserInfo(entity.toUid) else User.NOBODY

    /**
     * If the last message cannot be loaded, the result is TextState(null). Otherwise a non-empty
     * draft replaces the preview. With no draft, the manager's wrapper factory builds the state if
     * it is set, and a plain TextState is used if not.
     */
    val conversation: TextState = run {
        val message = ChatMessageManager.loadMessage(entity.myLastMessageBid)
            ?: return@run TextState(null)
        val toUid = entity.toUid
        if (!TextUtils.isEmpty(toUid)) {
            // A saved draft for this chat is shown instead of the last message
            val draftKey = "chat_draft_" + UserSession.instance.uid + "_" + toUid
            val draft: String = if (MmkvStore.getDefault().contains(draftKey)) {
                MMKV.defaultMMKV().decodeString(draftKey, "")
            } else {
                ""
            }
            if (!TextUtils.isEmpty(draft)) {
                val draftState = TextState(message)
                var savedDraft = ""
                if (MmkvStore.getDefault().contains(draftKey)) {
                    savedDraft = MMKV.defaultMMKV().decodeString(draftKey, "")
                }
                // The draft state keeps the last message but replaces its text with a fixed prefix
                // plus the saved draft.
                draftState.text = "[\u8349\u7a3f] $savedDraft"
                return@run draftState
            }
        }
        val factory = ConversationManager.wrapperFactory
        if (factory != null) {
            factory.invoke(message)
        } else {
            TextState(message)
        }
    }

    val hasUnread = entity.unreadTime > 0L

    val singleChatInfo = entity.extData.optJson("singleChatInfo")

    val intimacy = Intimacy(singleChatInfo.optJson("intimacy"))

    val cardiacRelation = IntimacyInfo(entity.extData.optJson("cardiacRelation"))

    val chatType: String = entity.extData.optString("chatType")

    val symbols: List<CountDownBanner> =
        CommonUtils.mapList(entity.extData.optJson("symbolList").toList()) { parseSymbol(it) }

    /**
     * True only when the online map has this uid and its NIM vendor status is ONLINE. A missing
     * map entry or vendor gives false.
     */
    val isOnline: Boolean = run {
        val onlineWarp = UserManager.instance.onlineWarpMap[user.uid]
        onlineWarp != null &&
            onlineWarp.vendorStatuses[UserOnlineWarp.VendorNameEnum.NIM]?.status == UserOnlineWarp.OnlineStatusEnum.ONLINE
    }

    val extraFlag = entity.extraFlag

    /**
     * Initializers run in declaration order, so only properties declared below see extData after
     * this call. Moving a property across this block changes what it reads.
     */
    init {
        entity.initExtData()
    }

    val nameAfter = entity.extData.optString("nameAfter")

    val contentBefore = entity.extData.optString("contentBefore")

    val locationDesc = entity.extData.optString("locationDesc")

    val activity = IconLink(entity.extData.optJson("activity"))

    val imageParam: ImageRequestConfig

    /**
     * Single chats request the peer avatar at 56 by 56. Other chats load the entity icon at width
     * 56. Both use an 8 dp corner radius.
     */
    init {
        imageParam = if (isSingle) {
            val avatarRequest = AvatarRequest.Builder()
            val avatarUser = user
            avatarRequest.user = avatarUser
            if (avatarRequest.showDefaultIcon) {
                avatarRequest.placeholderResId = R.drawable.user_default_icon
            } else {
                avatarRequest.autoPlaceholder = true
            }
            avatarRequest.setWidth(56)
            avatarRequest.setHeight(56)
            avatarRequest.radius = CommonUtils.dpToPx(8).toFloat()
            avatarRequest.setUrl(avatarUser?.avatar)
            avatarRequest.build()
        } else {
            val builder = ImageRequestConfig.newBuilder()
            builder.setUrl(entity.icon)
            builder.setWidth(56)
            builder.radius = CommonUtils.dpToPx(8).toFloat()
            builder.build()
        }
    }

    override fun toString(): String {
        return entity.toString()
    }

    /**
     * Example: two rows at priority 2, one unread with unreadTime 500 and one read with updateTime
     * 900, compare 500 against 900. The read row therefore sorts first.
     */
    override fun getSortKey(i: Int): Long {
        if (i == 2) {
            if (hasUnread) {
                return entity.unreadTime.toLong()
            } else {
                return entity.updateTime.toLong()
            }
        }
        return super.getSortKey(i)
    }

    override val unreadCount: Int
        get() = entity.unreadCount

    /**
     * Rows match only when peer uid, unread count, online state and preview text are all equal.
     * Any other item type, or null, never matches.
     */
    override fun isSameContent(b: BaseConversationItem?): Boolean {
        if (b is ConversationItem) {
            if (user.uid != b.user.uid) {
                return false
            }

            if (entity.unreadCount != b.entity.unreadCount) {
                return false
            }

            if (isOnline != b.isOnline) {
                return false
            }

            if (conversation.text != b.conversation.text) {
                return false
            }
            return true
        }
        return false
    }

    override fun getViewType(): Int =
        1

    companion object {
        @JvmStatic
        fun parseSymbol(symbol: JsonData): CountDownBanner {
            return CountDownBanner(symbol)
        }
    }
}
