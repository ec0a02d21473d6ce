/*
 * Builds the preview text and color shown for a conversation's last message. A non-empty
 * "lastMessageDesc" attribute is used as is; otherwise the payload type picks the text. Type 1
 * uses "lastContent" or the URL-decoded payload text, both stripped of HTML. Most other types use
 * a localized description; type 1000 uses the payload text, and unlisted types use a generic
 * system text. setDescription puts the sender's remark in front for messages from others in
 * "FAMILY" conversations. addUnreadPrefix then adds at most one colored prefix, and
 * TextState.cursor carries the final text color.
 */
package app.im.conversation

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.weldeto.haitangjiaoyou.R

import app.chat.message.item.message.ColoredTextItem
import app.input.state.ChatMessage
import app.input.state.TextState
import app.room.effect.TextViewUtil
import app.util.CommonUtils

import app.base.entity.Conversation
import app.user.UserManager
import app.user.UserSession

import im.chat.message.ConversationManager

import display.function.Mapper

class ConversationLastMessageMapper : Mapper<ChatMessage, TextState> {

    override fun invoke(message: ChatMessage): TextState {
        val state = TextState(message)

        val attrs = message.payload.attrsCopy()

        val lastMessageDesc = attrs.optString("lastMessageDesc")
        // Default color; only the type 1 and type 1003 branches replace it, so every other branch
        // keeps secondary text color.
        state.cursor = CommonUtils.getColorRes(R.color.colorSecondaryText)

        // 有预览信息时直接显示
        if (!TextUtils.isEmpty(lastMessageDesc)) {
            state.setText(lastMessageDesc)
            return state
        }

        // Any type not matched below falls to the else branch and shows the generic system
        // description.
        when (message.payload.type) {
            1 -> {
                val proxy = attrs

                var lastContent = proxy.optString("lastContent")

                // A stored "lastContent" takes priority over the payload text, and its color comes
                // from "lastContentColor" instead of "textColor".
                if (!TextUtils.isEmpty(lastContent)) {
                    val conversation =
                        ConversationManager.getConversation(message.conversationKey.id())


                    // Calling toString on the spannable keeps only the plain characters, so no
                    // HTML styling survives in this branch.
                    lastContent = TextViewUtil.htmlToSpannable(lastContent).toString()

                    state.setText(lastContent)

                    // The prefix must be added after setText, because addUnreadPrefix builds its
                    // result from state.text.
                    addUnreadPrefix(conversation, state)

                    val lastContentColor = proxy.optString("lastContentColor")

                    state.cursor = ColoredTextItem.parseColor(lastContentColor)

                } else {
                    val conversation =
                        ConversationManager.getConversation(message.conversationKey.id())

                    val textColor = proxy.optString("textColor")

                    // The payload text is URL-decoded first, so any encoded HTML tags are restored
                    // before htmlToSpannable parses them.
                    val senderText = CommonUtils.urlDecode(message.payload.text)

                    val htmlText = TextViewUtil.htmlToSpannable(senderText).toString()

                    state.setText(htmlText)

                    addUnreadPrefix(conversation, state)

                    state.cursor = ColoredTextItem.parseColor(textColor)
                }
            }

            1001 -> {
                val description = CommonUtils.getStringRes(R.string.main_message_last_content_image)
                setDescription(message, state, description)
            }
            1002 -> {
                val description = CommonUtils.getStringRes(R.string.main_message_last_content_audio)
                setDescription(message, state, description)
            }
            1003 -> {
                var description: String
                // The gift text depends on direction: one string if the current user sent the
                // gift, another if they received it.
                description = if (UserSession.CurrentUserHolder.isCurrentUser(message.senderUid)) {
                    CommonUtils.getStringRes(R.string.main_message_last_content_gift_send)
                } else {
                    CommonUtils.getStringRes(R.string.main_message_last_content_gift_receive)
                }
                setDescription(message, state, description)
                // Set after setDescription so it overrides the default color; sent and received
                // gifts both get this color.
                state.cursor = CommonUtils.getColorRes(R.color.main_conversation_gift_receive_text_color)
            }
            1004 -> {
                val description = CommonUtils.getStringRes(R.string.main_message_last_content_call)
                setDescription(message, state, description)
            }
            1005 -> {
                val description = CommonUtils.getStringRes(R.string.main_message_last_content_video)
                setDescription(message, state, description)
            }
            1006 -> {
                val description = CommonUtils.getStringRes(R.string.main_message_last_content_dice)
                setDescription(message, state, description)
            }
            1010 -> {
                val description =
                    CommonUtils.getStringRes(R.string.main_message_last_content_red_packet)
                setDescription(message, state, description)
            }

            1007 -> {
                var description: String
                // As with gifts, the GIF text differs for the current user as sender versus as
                // receiver.
                description = if (UserSession.CurrentUserHolder.isCurrentUser(message.senderUid)) {
                    CommonUtils.getStringRes(R.string.main_message_last_content_send_gif_image)
                } else {
                    CommonUtils.getStringRes(R.string.main_message_last_content_gif_image)
                }
                setDescription(message, state, description)
            }
            10115->{
                val description =
                    CommonUtils.getStringRes(R.string.main_message_last_content_gift_airdrop)
                setDescription(message, state, description)
            }

            1000 -> {
                // The raw payload text goes through setDescription, so it is parsed as HTML and
                // may get a sender or unread prefix.
                setDescription(message, state, message.payload.text)
            }

            10112->{
                val description =
                    CommonUtils.getStringRes(R.string.main_message_last_content_tacit_question)
                setDescription(message, state, description)
            }

            else -> {
                val description =
                    CommonUtils.getStringRes(R.string.main_message_last_content_system)
                setDescription(message, state, description)
            }

        }

        return state
    }

    /**
     * Applies at most one prefix, by priority: mentions first, then the "hasRedPacket" attribute,
     * then the unread count. A null conversation leaves the text unchanged. For example, with
     * mentionCount 2 and unreadCount 5, only the mention prefix is shown.
     */
    private fun addUnreadPrefix(conversation: Conversation?, state: TextState) {
        if (conversation == null) {
            return
        }

        // Only affects the unread-count rule below; mention and red-packet prefixes still apply to
        // "SINGLE" conversations.
        val isMmConversation =
            "SINGLE" == conversation.type


        if (conversation.mentionCount > 0) {
            val prefix = CommonUtils.getStringRes(R.string.main_message_last_content_mention_you)
            state.setText(buildMentionText(prefix, state.text))
            return
        }

        if (conversation.attrs().optBoolean("hasRedPacket")) {
            val prefix =
                CommonUtils.getStringRes(R.string.main_message_last_content_red_packet_prefix)
            state.setText(buildMentionText(prefix, state.text))
            return
        }

        // 单聊不显示未读消息数量
        val unreadCount = conversation.unreadCount

        // Example: a conversation of another type with 3 unread gets the unread string formatted
        // with 3. A "SINGLE" one with 3 unread gets nothing.
        if(unreadCount > 0 && !isMmConversation){
            val prefix =
                CommonUtils.getStringRes(R.string.main_message_last_content_unread_message, unreadCount)
            state.setText(buildMentionText(prefix, state.text))
        }

    }

    /**
     * Unlike the type 1 path, the spannable from htmlToSpannable is passed on without toString
     * here. For non-group conversations, setText therefore receives the spans.
     */
    private fun setDescription(message: ChatMessage, state: TextState, text: String) {

        val textSpannable = TextViewUtil.htmlToSpannable(text)
        val conversation = ConversationManager.getConversation(message.conversationKey.id())

        // A conversation missing from ConversationManager counts as not a group, so the sender
        // remark is never added for it.
        val isGroup = conversation != null && "FAMILY" == conversation.type
        val isCurrentUser =
            UserSession.CurrentUserHolder.isCurrentUser(message.senderUid)

        // The sender name is shown only for other people's messages in "FAMILY" conversations; the
        // current user's own messages show the bare description.
        if (isGroup && !isCurrentUser) {
            val senderRemark = UserManager.getUser(message.senderUid).remark
            val last = CommonUtils.getStringRes(
                R.string.main_conversation_family_item_last_content_placeholder,
                senderRemark,
                textSpannable
            )
            state.setText(last)
        } else {
            state.setText(textSpannable)
        }

        addUnreadPrefix(conversation, state)
    }

    /**
     * The string template turns text into a plain string, so any spans already on it are dropped.
     * Only the prefix is colored. Example: a 4-character prefix gets the span over positions 0 to
     * 4, while the space and the text keep the default color.
     */
    private fun buildMentionText(prefix: String, text: CharSequence): SpannableString {
        val builder = SpannableString("$prefix $text")

        builder.setSpan(
            ForegroundColorSpan(CommonUtils.getColorRes(R.color.chat_message_last_content_mention)),
            0,
            prefix.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return builder
    }
}
