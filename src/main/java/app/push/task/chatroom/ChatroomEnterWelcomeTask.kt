/*
 * Relays a chat-room entry welcome push. The unchanged payload goes out in a
 * ChatroomEnterWelcomeEvent, and the task finishes right after posting.
 */
package app.push.task.chatroom

import app.push.action.BaseJsonAction
import com.obvovik.lanling.event.chatroom.ChatroomEnterWelcomeEvent
import `in`.srain.cube.request.JsonData

class ChatroomEnterWelcomeTask(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        ChatroomEnterWelcomeEvent(jsonData).post()
        finish()

    }
}
