package jobs.room

import backend.BackendStandIn
import com.obvovik.lanling.R
import jobs.JobSetup
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): room red packets. */
@RunWith(ShellRunner::class)
class RoomRedPacketJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R14: the red packet button's sheet sends the coins, count and title typed as a packet in this room. */
    @Test
    fun sendRoomRedPacket() {
        RoomSetup.enterRoom(host)
        host.tap("iv_send_red")
        host.request("/api/lanling/group-red-packet-send-prompt")
        host.settle()
        host.type("coin_amount_edit_text", "100").type("amount_edit_text", "5").type("title_edit_text", "恭喜")
        host.tap("send_button")
        val query = host.request("/api/lanling/group-send-red-paper").requestUrl!!
        assertEquals(listOf("100", "5", "r1", "恭喜"), listOf("coinAmount", "num", "toOtherId", "title").map { query.queryParameter(it) })
    }

    /** R14: a packet the room's list says can be grabbed now is checked on the count-down's next tick; its dialog's button opens it. */
    @Test
    fun grabRoomRedPacket() {
        BackendStandIn.answer("/api/lanling/red-paper-gray-list", """{"code":0,"message":"","data":{"redPacketInfoUsers":[{"userId":"2002",
            "redPacketInfo":{"id":"p1","title":"恭喜","canGrabTimestamp":${System.currentTimeMillis()}}}]}}""")
        BackendStandIn.answer("/api/lanling/red-packet-check", """{"code":0,"message":"","data":{"redPacketId":"p1","result":true,"coinAmount":100}}""")
        RoomSetup.enterRoom(host)
        assertEquals("p1", host.request("/api/lanling/red-packet-check").requestUrl!!.queryParameter("redPacketId"))
        host.settle() // the dialog's buttons take no tap in their first half second
        host.tap("open_button")
        val query = host.request("/api/lanling/open-red-packet").requestUrl!!
        assertEquals(listOf("p1", "r1"), listOf("redPacketId", "roomId").map { query.queryParameter(it) })
    }

    /** R14: the opened packet's detail link shows the packet's detail: who grabbed what. */
    @Test
    fun openedRedPacketDetail() {
        BackendStandIn.answer("/api/lanling/red-paper-gray-list", """{"code":0,"message":"","data":{"redPacketInfoUsers":[{"userId":"2002",
            "redPacketInfo":{"id":"p1","title":"恭喜","canGrabTimestamp":${System.currentTimeMillis()}}}]}}""")
        BackendStandIn.answer("/api/lanling/red-packet-check", """{"code":0,"message":"","data":{"redPacketId":"p1","result":true,"coinAmount":100}}""")
        BackendStandIn.answer("/api/lanling/open-red-packet", """{"code":0,"message":"","data":{"flag":0,"message":"抢到 20 金币","amount":20}}""")
        BackendStandIn.answer("/api/lanling/red-packet-detail", """{"code":0,"message":"","data":{"user":{"uid":"2002","name":"阿林"},
            "redPacket":{"desc":"恭喜"},"list":[{"user":{"uid":"2003","name":"小周"},"desc":"手气最佳","amount":"20"}]}}""")
        RoomSetup.enterRoom(host)
        host.request("/api/lanling/red-packet-check")
        host.settle() // the dialog's buttons take no tap in their first half second
        host.tap("open_button")
        host.request("/api/lanling/open-red-packet")
        host.tap("detail_desc")
        assertEquals("p1", host.request("/api/lanling/red-packet-detail").requestUrl!!.queryParameter("redPacketId"))
        JobSetup.assertShown(host, "小周", "手气最佳")
    }

    /** R14 rule: without a coin amount nothing is sent; the sheet says the amount is missing. */
    @Test
    fun redPacketNeedsCoinAmount() {
        RoomSetup.enterRoom(host)
        host.tap("iv_send_red")
        host.request("/api/lanling/group-red-packet-send-prompt")
        host.settle()
        host.type("amount_edit_text", "5").tap("send_button")
        assertEquals(host.top!!.getString(R.string.family_red_packet_send_coin_amount_empty_toast), ShadowToast.getTextOfLatestToast())
        assertTrue(host.find("send_button")!!.isEnabled)
    }
}
