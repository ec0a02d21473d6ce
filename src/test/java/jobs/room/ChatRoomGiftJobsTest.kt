package jobs.room

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): gifts in the public chat room. */
@RunWith(ShellRunner::class)
class ChatRoomGiftJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.chatLogin(host)

    @After
    fun tearDown() = host.close()

    /** R25: in the chat room the user picks Cai among the members as receiver and gives the first gift in this chat room. */
    @Test
    fun sendGiftInChatRoom() {
        RoomSetup.openChatRoom(host)
        BackendStandIn.answer("/api/lanling/gift-list", """{"code":0,"message":"","data":{"coinBalance":10,
            "normalGifts":[{"id":"g1","name":"玫瑰","coin":1}]}}""")
        host.tap("gift")
        host.request("/api/lanling/gift-list")
        host.settle()
        BackendStandIn.answer("/api/lanling/chatroom-member-list", """{"code":0,"message":"","data":{"hasMore":false,
            "list":[{"user":{"uid":"2003","name":"Cai","sex":"MAN"}}]}}""")
        host.tap("giftReceiver")
        assertEquals("cr1", host.request("/api/lanling/chatroom-member-list").requestUrl!!.queryParameter("chatroomId"))
        host.settle()
        // a row drops taps in its first 500 ms: tap Cai's row until the confirm button counts a receiver
        var rounds = 0
        while (host.text("confirm_button") == "Action confirm" && rounds++ < 20) {
            host.tap("Cai")
            host.settle()
        }
        host.tap("confirm_button")
        host.settle()
        assertEquals("Cai", host.text("giftReceiver"))
        host.tap("giftSend")
        val body = host.request("/api/lanling/give-gift").body.readUtf8()
        assertTrue(body, listOf("toUids=2003", "productId=g1", "relationId=cr1").all { body.contains(it) })
    }
}
