package app.chat.message.item.message

import app.chat.message.item.message.protocol.ProtocolMessageItem
import app.input.state.ChatMessage
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import `in`.srain.cube.request.JsonData

class TacitQuestionItem(message: ChatMessage) : ProtocolMessageItem(message) {

    /**
     * The question JSON is carried in the message text itself, not in attrs.
     */
    val event = TacitQuestionEvent(null, JsonData.create(message.payload.text))

    /** Who asked the question. */
    val user get() = sender

    /** 1 when the question came from the launch of the tacit game (the question JSON's launchFrom). */
    val launchFrom: Int = JsonData.create(message.payload.text).optInt("launchFrom")

    override fun getMessageType(): Int {
        return 1025
    }
}
