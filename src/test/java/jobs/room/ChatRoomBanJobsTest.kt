package jobs.room

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import com.weldeto.haitangjiaoyou.R
import jobs.media.MediaSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner
import java.net.URLDecoder

/** Rooms (JOBS.md §5): an admin bans a member of the public chat room (the acting side of R26). */
@RunWith(ShellRunner::class)
class ChatRoomBanJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.chatLogin(host)

    @After
    fun tearDown() = host.close()

    /** Cai's text message [text] arrives in the chat room's IM room. */
    private fun receive(text: String) {
        val message = ChatRoomMessage("im1", NimStandIn.attachmentParser.parse("""{"type":1000,"text":"$text"}"""))
        message.setFromAccount("acc_2003")
        message.setStatus(MsgStatusEnum.success)
        NimStandIn.deliverChatRoomMessages(listOf(message))
        host.settle()
    }

    /** R26: from Cai's panel the admin picks ban, one hour, gives a reason and a picture; the app sends the ban. */
    @Test
    fun banUserFromPanel() {
        RoomSetup.openChatRoom(host)
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"2003","name":"Cai","sex":"MAN"}]}""")
        receive("hi")
        // a row keeps the sender as he was known when it was built: Cai's next message carries him
        host.request("/api/user/get-users-basic-info")
        host.settle()
        receive("again")
        BackendStandIn.answer("/api/lanling/room-user-panel", """{"code":0,"message":"","data":{"user":{"uid":"2003","name":"Cai"},
            "chatRoomId":"cr1","actionList":["follow"],"moreActionList":["chatRoomBanSpeak"]}}""")
        host.tap("chat_message_avatar", last = true) // the newest message's avatar
        assertEquals("2003", host.request("/api/lanling/room-user-panel").requestUrl!!.queryParameter("userId"))
        host.settle()
        host.tap("more_button")
        host.tap(host.top!!.getString(R.string.family_action_ban))
        host.settle()
        host.tap(host.top!!.getString(R.string.family_ban_user_time_1_hour))
        host.settle()
        // the report form in its mute form: a picture from the gallery, then the reason
        host.tap("添加") // the add tile
        host.settle()
        MediaSetup.pickGalleryPicture(host)
        BackendStandIn.answer("/api/lanling/app/aliyun-upload",
            """{"code":0,"message":"","data":{"path":"report/p1.png","urlPre":"https://oss.example","bucket":"b1"}}""")
        BackendStandIn.answer("/api/lanling/chat-room-ban-user", """{"code":0,"message":"","data":{}}""")
        host.type("reportEdit", "spam")
        host.tap("submitButton")
        val body = URLDecoder.decode(host.request("/api/lanling/chat-room-ban-user").body.readUtf8(), "UTF-8")
        assertEquals("type=oneHour&chatroomId=cr1&userId=2003&text=spam&images=https://oss.example/report/p1.png", body)
        host.settle()
        assertEquals(ChatRoomActivity::class.java, host.top!!.javaClass)
    }
}
