package jobs.family

import backend.BackendStandIn
import com.netease.nimlib.sdk.NimStandIn
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Grabbing a red packet another member sent to the family chat (JOBS.md §6 G11). */
@RunWith(ShellRunner::class)
class FamilyRedPacketGrabJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** G11: Bob's red packet arrives in the family chat and its dialog opens; closed, the member taps it in the chat, opens it and is shown the coins got. */
    @Test
    fun grabRedPacket() {
        FamilySetup.openChat(host)
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("t1", SessionTypeEnum.Team, "acc_2001", "",
            """{"type":1010,"attrs":{"title":"Luck","red_packet_id":"rp1","red_packet_type":"normal"}}""")))
        host.settle()
        assertEquals("Luck", host.text("title")) // a red packet in the chat on screen opens its dialog by itself
        host.tap("close")
        BackendStandIn.answer("/api/lanling/red-packet-check", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("red_packet_layout")
        val check = host.request("/api/lanling/red-packet-check").requestUrl!!
        assertEquals(listOf("rp1", "family"), listOf("redPacketId", "from").map { check.queryParameter(it) })
        host.settle()
        BackendStandIn.answer("/api/lanling/open-red-packet", """{"code":0,"message":"","data":{"flag":0,"message":"You got 88 coins","amount":88}}""")
        host.tap("open_button")
        assertEquals("rp1", host.request("/api/lanling/open-red-packet").requestUrl!!.queryParameter("redPacketId"))
        host.settle()
        assertEquals("You got 88 coins", host.text("title"))
    }

    /** G11: an open result whose message lacks the amount's digits shows that message, enlarging nothing. */
    @Test
    fun grabRedPacketMessageWithoutAmount() {
        FamilySetup.openChat(host)
        NimStandIn.deliverMessages(listOf(NimStandIn.incomingCustomMessage("t1", SessionTypeEnum.Team, "acc_2001", "",
            """{"type":1010,"attrs":{"title":"Luck","red_packet_id":"rp1","red_packet_type":"normal"}}""")))
        host.settle()
        BackendStandIn.answer("/api/lanling/open-red-packet", """{"code":0,"message":"","data":{"flag":0,"message":"Lucky you!","amount":88}}""")
        host.tap("open_button")
        host.request("/api/lanling/open-red-packet")
        host.settle()
        assertEquals("Lucky you!", host.text("title"))
    }
}
