/*
 * Reads a guest guide from the guestGuide object in attrs: greeting and question texts split by
 * sex, join-family texts, a chat id, a mention list and the mentioned user. Every field is parsed
 * once at construction.
 */
package app.chat.message.item.message

import app.chat.message.item.message.protocol.ProtocolMessageItem
import app.input.state.ChatMessage
import com.obvovik.base.model.User
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class GuestGuideItem(message: ChatMessage) : ProtocolMessageItem(message) {
    val guide: JsonData = attrs.optJson("guestGuide")
    /**
     * Each string array is copied into a list unchanged, since the mapping returns its input.
     */
    val greetManTexts: List<String> = CommonUtils.convertAsList(guide.optJson("greetManText")) { it: String -> it }
    val greetWomanTexts: List<String> = CommonUtils.convertAsList(guide.optJson("greetWomanText")) { it: String -> it }
    val manQuestions: List<String> = CommonUtils.convertAsList(guide.optJson("manQuestionsText")) { it: String -> it }
    val womanQuestions: List<String> = CommonUtils.convertAsList(guide.optJson("womanQuestionsText")) { it: String -> it }
    val chatId = guide.optString("chatId")
    val mentionList = guide.optJson("mentionListJson")
    val mentionedUser = User.fromJson(guide.optJson("mentionedUser"))

    /** The mentioned user, whose avatar decoration the guide shows. */
    val avatarDecoration: User
        get() = mentionedUser
    val manJoinFamilyText = guide.optString("manJoinFamilyText")
    val womanJoinFamilyText = guide.optString("womanJoinFamilyText")

    /**
     * Reports 1028 in place of the payload's own type.
     */
    override fun getMessageType(): Int {
        return 1028
    }
}
