package jobs.room

import android.widget.EditText
import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import start.Host

/** A logged-in user in room r1, got the way a user gets there: the fate tab's room entry, the room list, then a tap on the room (R1, R2). */
object RoomSetup {

    const val ROOM_DATA = """{"roomInfo":{"roomId":"r1","roomName":"夜话","channelId":"c1",
        "roomGame":"COMMON_GAME","micMode":"MIC_MODE_FREEDOM"},"ownerInfo":{"user":{"uid":"2002","name":"阿林"}},
        "seatList":[{"user":{}},{"user":{}}],"selfInfo":{"user":{"uid":"1001","name":"Ann"},"position":"ordinary","role":"member"}}"""
    const val ROOM = """{"code":0,"message":"","data":{"room":$ROOM_DATA}}"""

    /** Logs in; the call token lets the app's RTM client log in (LoginEvent → CallData → CALL_TOKEN). */
    fun login(host: Host) {
        BackendStandIn.answer("/api/lanling/call-token", """{"code":0,"message":"","data":{"token":"rtm-1"}}""")
        JobSetup.login(host)
    }

    /** The rooms the list shows: id to name. */
    private val ROOMS = mapOf("r1" to "夜话", "r2" to "晨读")

    fun openRoomList(host: Host) {
        BackendStandIn.answer("/api/lanling/room-tags", """{"code":0,"message":"","data":{"tag":[{"name":"ROOM_TAG_TALK","desc":"闲聊"}]}}""")
        BackendStandIn.answer("/api/lanling/room-tag-list", """{"code":0,"message":"","data":{"hasMore":false,"list":[""" +
            ROOMS.map { (id, name) -> """{"roomId":"$id","roomName":"$name","nickName":"阿林","showNumber":"12",
            "tag":{"name":"ROOM_TAG_TALK","desc":"闲聊"},"roomGame":"COMMON_GAME"}""" }.joinToString() + "]}}")
        host.tap("buttonNegative") // the location permission explanation
        host.tap("av_room_enter")
    }

    /** The list's recommended-room dialog, shown on a timer (RoomRecommendJobsTest), takes the touches while it shows: closed first. */
    private fun closeRecommendDialog(host: Host) {
        if (host.dialogs().isNotEmpty()) host.tap("cancel")
    }

    /** Logs in with an IM token (ChatSetup.login); the fate tab's entry settings, asked at its start, name public chat room cr1. */
    fun chatLogin(host: Host) {
        BackendStandIn.answer("/api/lanling/entry-setting", """{"code":0,"message":"","data":{"chatroom":{"chatroomId":"cr1"}}}""")
        ChatSetup.login(host)
    }

    /**
     * Opens public chat room cr1 from the fate tab's entry (the user logged in with [chatLogin]); the server names its
     * IM room and title; waits for the input to open (the room's mute count-down is checked on a timer thread).
     */
    fun openChatRoom(host: Host): EditText {
        BackendStandIn.answer("/api/lanling/chatroom-enter", """{"code":0,"message":"","data":{"chatroom":{"name":"广场",
            "chatId":"sq1","imRoomId":"im1","chatroomId":"cr1"},"user":{"uid":"1001","name":"Ann"}}}""")
        host.tap("chatroom_enter")
        assertEquals("cr1", host.request("/api/lanling/chatroom-enter").requestUrl!!.queryParameter("chatroomId"))
        host.settle()
        val input = host.find("edit_text") as EditText
        var rounds = 0
        while (!input.isEnabled && rounds++ < 50) host.settle()
        return input
    }

    /**
     * In the chat room (openChatRoom), [name] ([uid]) writes twice (a row keeps the sender as he was known when it
     * was built); a tap on the avatar of his last message opens his user panel.
     */
    fun openUserPanel(host: Host, uid: String, name: String): Host {
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"$uid","name":"$name","sex":"MAN"}]}""")
        for (text in listOf("hi", "again")) {
            receive(host, uid, text)
            if (text == "hi") host.request("/api/user/get-users-basic-info")
        }
        host.settle()
        BackendStandIn.answer("/api/lanling/room-user-panel", """{"code":0,"message":"","data":{"user":{"uid":"$uid","name":"$name"},
            "chatRoomId":"cr1","actionList":["follow"]}}""")
        host.tap("chat_message_avatar", last = true) // the newest message's avatar
        assertEquals(uid, host.request("/api/lanling/room-user-panel").requestUrl!!.queryParameter("userId"))
        host.settle()
        return host
    }

    /** In the chat room (openChatRoom), [uid] writes [text]. */
    fun receive(host: Host, uid: String, text: String) {
        val message = ChatRoomMessage("im1", NimStandIn.attachmentParser.parse("""{"type":1000,"text":"$text"}"""))
        message.setFromAccount("acc_$uid")
        message.setStatus(MsgStatusEnum.success)
        NimStandIn.deliverChatRoomMessages(listOf(message))
        host.settle()
    }

    /**
     * Opens the list and taps room [id] by its name (or does what [open] does), answered with [room] (a room-info answer);
     * the room asks a first-time user for the mic.
     */
    fun enterRoom(host: Host, room: String = ROOM, allowMic: Boolean = true, id: String = "r1",
                  open: () -> Unit = { openRoomList(host); closeRecommendDialog(host); host.tap(ROOMS.getValue(id)) }) {
        BackendStandIn.answer("/api/lanling/room-get-in-check", """{"code":0,"message":"","data":{"permitted":true,"roomId":"$id","channelId":"c1","agoraToken":"t"}}""")
        BackendStandIn.answer("/api/lanling/room-info", room)
        open()
        assertEquals(id, host.request("/api/lanling/room-get-in-check").requestUrl!!.queryParameter("roomId"))
        host.settle()
        host.tap("buttonPositive") // the microphone and storage permission explanation
        assertTrue(host.answerPermissions(allowMic))
    }
}
