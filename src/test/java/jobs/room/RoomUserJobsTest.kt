package jobs.room

import backend.BackendStandIn
import com.weldeto.haitangjiaoyou.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): acting on another user in the room. */
@RunWith(ShellRunner::class)
class RoomUserJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** Opens the off-mic users list and taps Cai's row: the user panel asks for Cai's panel in this room. */
    private fun openUserPanel(more: String, actions: String = "[]") {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/room-down-set-users", """{"code":0,"message":"","data":{"list":[{"uid":"2003","name":"Cai"}]}}""")
        BackendStandIn.answer("/api/lanling/user-panel", """{"code":0,"message":"","data":{"user":{"uid":"2003","name":"Cai"},
            "actionList":$actions,"moreActionList":$more}}""")
        host.tap("down_seat_member_count_desc")
        host.tap("Cai")
        host.settle()
        val query = host.request("/api/lanling/user-panel").requestUrl!!
        assertEquals(listOf("r1", "2003", "room"), listOf("id", "userId", "type").map { query.queryParameter(it) })
    }

    /** R10: the panel's more menu's kick-out action, once confirmed, asks the server to put the user out of the room. */
    @Test
    fun kickUserOutOfRoom() {
        openUserPanel("""["kickOutRoom"]""")
        host.tap("more_button")
        host.tap(host.top!!.getString(R.string.family_room_user_bottom_dialog_action_kick_out_room))
        host.tap("primary_button")
        val query = host.request("/api/lanling/kick-out-room").requestUrl!!
        assertEquals("r1", query.queryParameter("roomId"))
        assertEquals("2003", query.queryParameter("userId"))
    }

    /** R10: the panel's @ action puts "@Cai " into the room's message field. */
    @Test
    fun mentionUser() {
        openUserPanel("[]", """["atUser"]""")
        host.tap(host.top!!.getString(R.string.family_room_user_bottom_dialog_action_at))
        assertEquals("@Cai ", host.text("message_input"))
    }

    /** R13: the gift button opens the gift sheet for the room's owner; send gives the first gift in this room. */
    @Test
    fun sendGiftInRoom() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/gift-list", """{"code":0,"message":"","data":{"coinBalance":10,
            "normalGifts":[{"id":"g1","name":"玫瑰","coin":1}]}}""")
        host.tap("gift_button")
        assertTrue(host.request("/api/lanling/gift-list").body.readUtf8().contains("toUid=2002"))
        host.settle()
        assertEquals("10", host.text("giftCoinBalance"))
        host.tap("giftSend")
        val body = host.request("/api/lanling/give-gift").body.readUtf8()
        assertTrue(body, listOf("toUids=2002", "productId=g1", "relationId=r1").all { body.contains(it) })
    }
}
