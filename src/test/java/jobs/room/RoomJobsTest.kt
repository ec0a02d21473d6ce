package jobs.room

import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import com.obvovik.lanling.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import app.av.agora.AgoraRoomEngine
import com.obvovik.lanling.R
import org.junit.Test
import org.junit.runner.RunWith
import jobs.JobSetup
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest
import start.Host
import start.ShellRunner
import backend.BackendStandIn

/** Rooms (JOBS.md §5): the room list, entering a room, the seat, the chat, leaving. */
@RunWith(ShellRunner::class)
class RoomJobsTest {

    private val host = Host()

    @Before
    fun login() {
        BackendStandIn.answer("/api/lanling/call-token", """{"code":0,"message":"","data":{"token":"rtm-1"}}""")
        JobSetup.login(host)
    }

    @After
    fun tearDown() = host.close()

    private fun openRoomList() {
        BackendStandIn.answer("/api/lanling/room-tags", """{"code":0,"message":"","data":{"tag":[{"name":"ROOM_TAG_TALK","desc":"闲聊"}]}}""")
        BackendStandIn.answer("/api/lanling/room-tag-list", """{"code":0,"message":"","data":{"hasMore":false,"list":[
            {"roomId":"r1","roomName":"夜话","nickName":"阿林","showNumber":"12","tag":{"name":"ROOM_TAG_TALK","desc":"闲聊"},"roomGame":"COMMON_GAME"}]}}""")
        Router.getInstance().openRoomList(host.top!!, "main_fate")
        host.settle()
    }

    /** R1: the list asks for the rooms of each tab's tag ("" = recommended) and shows them. */
    @Test
    fun browseRoomList() {
        openRoomList()
        val tags = List(2) { host.request("/api/lanling/room-tag-list").requestUrl!!.queryParameter("tag") }
        assertEquals(setOf("", "ROOM_TAG_TALK"), tags.toSet())
        assertEquals("夜话", host.text("room_name"))
    }

    private fun enterRoom() {
        openRoomList()
        BackendStandIn.answer("/api/lanling/room-get-in-check", """{"code":0,"message":"","data":{"permitted":true,"roomId":"r1","channelId":"c1","agoraToken":"t"}}""")
        BackendStandIn.answer("/api/lanling/room-info", ROOM)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.tap("item_root")
        assertEquals("r1", host.request("/api/lanling/room-get-in-check").requestUrl!!.queryParameter("roomId"))
        host.settle()
    }

    /** R2: tapping a room checks entry, then opens the room screen with the room's info and joins its channel. */
    @Test
    fun enterRoomFromList() {
        enterRoom()
        assertEquals(RoomActivity::class.java, host.top!!.javaClass)
        assertEquals("r1", host.request("/api/lanling/room-info").requestUrl!!.queryParameter("roomId"))
        assertEquals("夜话", host.text("room_name"))
        assertTrue(AgoraRoomEngine.instance.engine!!.rtmChannel!!.joined)
    }

    /** R8: the seat button asks for a seat; the answer puts the user on the mic and the button turns to leave. */
    @Test
    fun takeSeat() {
        enterRoom()
        BackendStandIn.answer("/api/lanling/set-seat", """{"code":0,"message":"","data":{"roomInfo":""" +
            ROOM_DATA.replace("\"ordinary\"", "\"on_booth\"") + "}}")
        host.tap("set_seat_button")
        assertEquals("r1", host.request("/api/lanling/set-seat").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.room_set_seat_close_button), host.text("set_seat_button"))
    }

    /** R17: the room menu's exit tells the server, leaves the channel and closes the room. */
    @Test
    fun leaveRoom() {
        enterRoom()
        host.tap("close").tap("exit")
        assertEquals("r1", host.request("/api/lanling/room-exit").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
        assertTrue(!AgoraRoomEngine.instance.engine!!.rtmChannel!!.joined)
    }

    companion object {
        const val ROOM_DATA = """{"roomInfo":{"roomId":"r1","roomName":"夜话","channelId":"c1",
            "roomGame":"COMMON_GAME","micMode":"MIC_MODE_FREEDOM"},"ownerInfo":{"user":{"uid":"2002","name":"阿林"}},
            "seatList":[{"user":{}},{"user":{}}],"selfInfo":{"user":{"uid":"1001","name":"Ann"},"position":"ordinary","role":"member"}}"""
        const val ROOM = """{"code":0,"message":"","data":{"room":$ROOM_DATA}}"""
    }
}
