package jobs.family

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.weldeto.haitangjiaoyou.R
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import org.robolectric.shadows.ShadowToast
import start.ShellRunner

/** Red packets in the family chat (JOBS.md §6 G11). */
@RunWith(ShellRunner::class)
class FamilyRedPacketJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    private fun fillRedPacket(coins: String) {
        FamilySetup.openChat(host)
        BackendStandIn.answer("/api/lanling/get-red-packet-basic-info", """{"code":0,"message":"","data":{"amountDesc":"10-1000","numDesc":"1-20","title":"Good luck"}}""")
        host.settle()
        host.tap("red_packet")
        host.request("/api/lanling/get-red-packet-basic-info")
        host.settle()
        host.type("coin_amount_edit_text", coins).type("amount_edit_text", "5").type("title_edit_text", "Luck")
    }

    /** G11: a member sends a red packet of the coins and number typed to the family; it goes to the family chat, whose row shows its title. */
    @Test
    fun sendRedPacket() {
        fillRedPacket("100")
        BackendStandIn.answer("/api/lanling/get-open-red-packet", """{"code":0,"message":"","data":{"result":true,"redPacketId":"rp1","title":"Luck"}}""")
        val before = NimStandIn.sentMessages.size
        host.tap("send_button")
        val sent = host.request("/api/lanling/get-open-red-packet").requestUrl!!
        assertEquals(listOf("100", "5", "f1", "Luck", "family"), listOf("coinAmount", "num", "toOtherId", "title", "from").map { sent.queryParameter(it) })
        host.settle()
        assertNull(host.find("send_button"))
        assertEquals("t1", NimStandIn.sentMessages.drop(before).single().sessionId)
        ChatSetup.assertRows(host, listOf("Luck"), "title")
    }

    /** G11 rule: with too few coins the server refuses (code 5) and the coin-not-enough dialog opens over the red packet. */
    @Test
    fun redPacketCoinsNotEnough() {
        fillRedPacket("1000")
        BackendStandIn.answer("/api/lanling/get-open-red-packet", """{"code":0,"message":"","data":{"result":false,"code":5,
            "userBalance":{"allBalance":30,"feeBalance":20,"freeBalance":10}}}""")
        host.tap("send_button")
        host.request("/api/lanling/get-open-red-packet")
        host.settle()
        assertNotNull(host.find("send_button"))
        assertEquals("Fee 20 coins", host.text("fee_amount"))
    }

    /** G11 rule: without a coin amount nothing is sent and the user is told to fill it in. */
    @Test
    fun redPacketNeedsCoinAmount() {
        fillRedPacket("")
        host.tap("send_button")
        assertEquals(host.top!!.getString(R.string.family_red_packet_send_coin_amount_empty_toast), ShadowToast.getTextOfLatestToast())
        assertTrue(host.find("send_button")!!.isEnabled)
    }
}
