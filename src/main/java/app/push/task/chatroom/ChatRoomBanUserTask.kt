/*
 * Relays a chat-room ban push by posting its payload unchanged in a ChatRoomBanUserPushEvent and
 * finishing immediately.
 */
package app.push.task.chatroom

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chatroom.ChatRoomBanUserPushEvent
import `in`.srain.cube.request.JsonData

class ChatRoomBanUserTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        ChatRoomBanUserPushEvent(jsonData).post()
        finish()
    }
}
