/*
 * Turns a JSON message into an event listing each user's answer, plus a message id and a chat id.
 * All three values come from the nested payload object, and each answer is parsed by
 * UserAnswerInfo.
 */
package com.obvovik.lanling.event.chat

import android.text.TextUtils
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class TacitQuestionAnswerEvent(jsonData: JsonData) : BaseEvent(), Serializable {
    class UserAnswerInfo(jsonData: JsonData) : Serializable {
        var userId: String
        var avatar: String
        var key: String
        /**
         * An answer counts as empty when its userId is null or "", whatever avatar and key hold.
         */
        fun isEmpty(): Boolean = TextUtils.isEmpty(userId)

        init {
            userId = jsonData.optString("userId")
            avatar = jsonData.optString("avatar")
            key = jsonData.optString("key")
        }
    }

    var answerUserList: List<UserAnswerInfo>
    var messageId: String?
    var chatId: String?

    init {
        // Each element of payload.answers becomes one UserAnswerInfo, in array order.
        answerUserList = jsonData.optJson("payload").optJson("answers").asList { answerJson -> UserAnswerInfo(answerJson) }
        messageId = jsonData.optJson("payload")?.optString("messageId")
        chatId = jsonData.optJson("payload")?.optString("chatId")
    }
}
