package jobs.chat

import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Chat and IM (JOBS.md §3): gifts in the 1:1 chat. */
@RunWith(ShellRunner::class)
class ChatGiftJobsTest {

    private val host = Host()

    @Before
    fun openChat() {
        ChatSetup.login(host)
        ChatSetup.openChat(host)
    }

    @After
    fun tearDown() = host.close()

    /** C27: tapping the airdrop Lily sent claims it and shows the gift won. */
    @Test
    fun claimAirdrop() {
        ChatSetup.receive(host, """{"type":10115,"attrs":{"gift_airdrop":{"id":"a1","airdropProductName":"Rose box","isOpen":false}}}""")
        assertEquals("点击领取", host.text("refund_button"))
        // This answer is registered before the tap so the claim request finds it.
        BackendStandIn.answer("/api/lanling/receive-airdrop-gift", """{"code":0,"message":"","data":{"hasBeenGrabbed":false,"grabAirdropCheck":true,"grabGiftName":"Rose"}}""")
        host.settle()
        host.tap("chat_message_gift_layout")
        assertEquals("a1", host.request("/api/lanling/receive-airdrop-gift").requestUrl!!.queryParameter("airdropSummonId"))
        host.settle()
        assertEquals("恭喜抢到空投", host.text("title"))
    }
}
