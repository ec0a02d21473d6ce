package jobs.room

import backend.BackendStandIn
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.obvovik.im.client.proxy.nim.CustomAttachment
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import jobs.JobSetup
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the public chat room. */
@RunWith(ShellRunner::class)
class ChatRoomJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.chatLogin(host)

    @After
    fun tearDown() = host.close()

    /** R24: the user opens the chat room; it shows the room's name and an open input with the chat hint, its panels closed; one back leaves it. */
    @Test
    fun enterChatRoom() {
        val input = RoomSetup.openChatRoom(host)
        assertEquals("广场", host.top!!.title)
        assertEquals("Chat edit hint", input.hint.toString())
        listOf("chat_bottom_emoji_layout", "chat_more_dialog_layout", "chat_search_sticker_recycler_view", "family_voice_room_layout",
            "seatlist", "videoPlayer").forEach { assertNull(it, host.find(it)) }
        host.back()
        assertNotEquals(ChatRoomActivity::class.java, host.top!!.javaClass)
    }

    /**
     * R24: the text typed goes as a chat-room message into the room's IM room, which the app entered; two texts sent
     * one after the other both show, and a member's message joins them.
     */
    @Test
    fun sendText() {
        RoomSetup.openChatRoom(host)
        BackendStandIn.answer("/api/lanling/check-content-risk", """{"code":0,"message":"","data":{}}""")
        host.type("edit_text", "hello square").settle()
        host.tap("send")
        assertEquals("hello square", host.request("/api/lanling/check-content-risk").requestUrl!!.queryParameter("content"))
        // the IM send follows the check's answer on the app's worker thread
        var rounds = 0
        while (NimStandIn.sentMessages.none { it.sessionId == "im1" } && rounds++ < 20) host.settle()
        val sent = NimStandIn.sentMessages.last { it.sessionId == "im1" }
        assertEquals(MsgStatusEnum.success, sent.status)
        assertEquals("hello square", (sent.attachment as CustomAttachment).data.optString("text"))
        host.type("edit_text", "second text").settle()
        host.tap("send")
        rounds = 0
        while (NimStandIn.sentMessages.count { it.sessionId == "im1" } < 2 && rounds++ < 20) host.settle()
        ChatSetup.assertRows(host, listOf("hello square", "second text"))
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"3003","name":"Bob","sex":"MAN"}]}""")
        RoomSetup.receive(host, "3003", "hi")
        ChatSetup.assertRows(host, listOf("hello square", "second text", "hi"))
    }

    /** R24: the room's messages (its history and a member's new one) show once again, not twice, when the user leaves the room and comes back. */
    @Test
    fun reenterShowsMessageOnce() {
        RoomSetup.openChatRoom(host)
        BackendStandIn.answer("/api/user/get-users-basic-info", """{"code":0,"message":"","data":[{"uid":"3003","name":"Bob","sex":"MAN"}]}""")
        RoomSetup.receive(host, "3003", "hi")
        val history = NimStandIn.chatRoomHistory.map { (it.attachment as CustomAttachment).data.optString("text") }
        ChatSetup.assertRows(host, history)
        host.back()
        RoomSetup.openChatRoom(host)
        ChatSetup.assertRows(host, history)
    }

    /** R26 (banned side): the server's ban push for the user locks the chat room's input and shows the time left. */
    @Test
    fun banPushLocksInput() {
        val input = RoomSetup.openChatRoom(host)
        val end = System.currentTimeMillis() + 600_000
        JobSetup.push(host, """{"key":"chatRoomBanUser","hadBan":true,"user":{"uid":"1001","name":"Ann"},"countDown":{"duration":600,"endTime":$end}}""")
        assertFalse(input.isEnabled)
        assertEquals("Chat mute count down prefix: 10分钟", input.hint.toString())
    }

    /** P11: a message to all channels, pushed by the server, slides in as a banner over the chat room too. */
    @Test
    fun allChannelBanner() {
        RoomSetup.openChatRoom(host)
        val end = System.currentTimeMillis() + 60_000
        JobSetup.push(host, """{"key":"allChannelMessage","message":"Bob 送出 火箭","countDown":{"duration":10,"endTime":$end}}""")
        JobSetup.assertShown(host, "Bob 送出 火箭")
    }
}
