package jobs.chat

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.obvovik.im.client.proxy.nim.CustomAttachment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): giving gifts in the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatGiftSendJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** C26: the gift button opens the gift sheet for Lily; the gift chosen and given goes to her as a gift message. */
    @Test
    fun sendGift() {
        BackendStandIn.answer("/api/lanling/gift-list", """{"code":0,"message":"","data":{"coinBalance":88,"normalGifts":[
            {"id":"g1","name":"Rose","coin":10,"canGive":true},{"id":"g2","name":"Kiss","coin":20,"canGive":true}]}}""")
        host.tap("gift")
        // The list request must name the chat's peer, uid 2002, in its form body.
        assertTrue(host.request("/api/lanling/gift-list").body.readUtf8().contains("toUid=2002"))
        host.settle()
        BackendStandIn.answer("/api/lanling/give-gift", """{"code":0,"message":"","data":{"from":"chat","list":[{"id":"g2","name":"Kiss","coin":20,"toUid":"2002"}]}}""")
        host.tap("Kiss").tap("giftSend")
        val give = host.request("/api/lanling/give-gift").body.readUtf8()
        assertTrue(give, give.contains("productId=g2") && give.contains("toUids=2002"))
        host.settle()
        val sent = NimStandIn.sentMessages.last()
        assertEquals("2002", sent.sessionId)
        val gift = (sent.attachment as CustomAttachment).data
        assertEquals(1003, gift.optInt("type"))
        assertEquals("g2", gift.optJson("extra").optJson("gift").optString("id"))
        // One Kiss was given, so the row shows its name with the count 1.
        assertEquals("Kiss X1", host.text("chat_message_gift_count"))
    }
}
