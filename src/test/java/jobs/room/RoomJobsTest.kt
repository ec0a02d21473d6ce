package jobs.room

import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Assert.assertTrue
import app.av.agora.AgoraRoomEngine
import com.obvovik.lanling.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.Host
import start.ShellRunner
import backend.BackendStandIn
import jobs.chat.ChatSetup

/** Rooms (JOBS.md §5): the room list, entering a room, the seat, the chat, leaving. */
@RunWith(ShellRunner::class)
class RoomJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    private fun openRoomList() = RoomSetup.openRoomList(host)

    /** R1: the list asks for the rooms of each tab's tag ("" = recommended) and shows them. */
    @Test
    fun browseRoomList() {
        openRoomList()
        val tags = List(2) { host.request("/api/lanling/room-tag-list").requestUrl!!.queryParameter("tag") }
        assertEquals(setOf("", "ROOM_TAG_TALK"), tags.toSet())
        assertEquals("夜话", host.text("room_name"))
    }

    /** R1: a tab shows its first page once, and afresh (asked again from the start, shown once) back from a room. */
    @Test
    fun roomListShowsEachRoomOnce() {
        openRoomList()
        host.request("/api/lanling/room-tag-list")
        host.settle()
        assertEquals(2, (host.find("recycler_view") as RecyclerView).adapter!!.itemCount)
        RoomSetup.enterRoom(host, allowMic = false, open = { host.tap("夜话") })
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
        assertEquals("0", host.request("/api/lanling/room-tag-list").requestUrl!!.queryParameter("start"))
        host.settle()
        assertEquals(2, (host.find("recycler_view") as RecyclerView).adapter!!.itemCount)
    }

    private fun enterRoom() = RoomSetup.enterRoom(host)

    /** R2: tapping a room (the second row) checks entry, then opens the room screen with the room's info and joins its channel. */
    @Test
    fun enterRoomFromList() {
        RoomSetup.enterRoom(host, RoomSetup.ROOM.replace("r1", "r2").replace("夜话", "晨读"), id = "r2")
        assertEquals(RoomActivity::class.java, host.top!!.javaClass)
        assertEquals("r2", host.request("/api/lanling/room-info").requestUrl!!.queryParameter("roomId"))
        assertEquals("晨读", host.text("room_name"))
        assertTrue(AgoraRoomEngine.instance.engine!!.rtmChannel!!.joined)
    }

    /** R2 rule: a first-time user who refuses the microphone is told to check the permissions and is back on the list. */
    @Test
    fun enterRoomMicRefused() {
        RoomSetup.enterRoom(host, allowMic = false)
        assertEquals("请检查您的录音和文件权限是否开启", ShadowToast.getTextOfLatestToast())
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
    }

    /** R2: the room shows its seats (the room info's seat list) and what was said before the user came (its history, a red packet too). */
    @Test
    fun seatsAndHistory() {
        BackendStandIn.answer("/api/lanling/room-history-message", """{"code":0,"message":"","data":{"messages":[
            {"senderUid":"2002","type":"text","text":"大家好"},{"senderUid":"2003","type":"text","text":"晚上好"},
            {"senderUid":"2002","type":"red_paper","attrs":{"title":"恭喜发财","red_packet_id":"p1"}}]}}""")
        RoomSetup.enterRoom(host, RoomSetup.ROOM.replace("""[{"user":{}},{"user":{}}]""",
            """[{"user":{"uid":"2002","name":"阿林"}},{"user":{"uid":"2003","name":"小周"}}]"""))
        assertEquals("r1", host.request("/api/lanling/room-history-message").requestUrl!!.queryParameter("roomId"))
        ChatSetup.assertRows(host, listOf("阿林", "小周"), "tvNickName")
        // the user scrolls back through the messages (each is parsed on its own thread, so their order may vary)
        val list = host.find("message_list") as RecyclerView
        val end = System.currentTimeMillis() + 10_000 // the three, the announcement and the welcome
        while (list.adapter!!.itemCount < 5 && System.currentTimeMillis() < end) host.settle(1)
        val seen = (0 until list.adapter!!.itemCount).joinToString { list.scrollToPosition(it); host.settle(); host.show() }
        assertTrue(seen, "大家好" in seen && "晚上好" in seen && "恭喜发财" in seen)
    }

    /** R8: the seat button asks for a seat; the answer puts the user on the mic and the button turns to leave. */
    @Test
    fun takeSeat() {
        enterRoom()
        BackendStandIn.answer("/api/lanling/set-seat", """{"code":0,"message":"","data":{"roomInfo":""" +
            RoomSetup.ROOM_DATA.replace("\"ordinary\"", "\"on_booth\"") + "}}")
        host.tap("set_seat_button")
        assertEquals("r1", host.request("/api/lanling/set-seat").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.room_set_seat_close_button), host.text("set_seat_button"))
    }

    /** R8: on the mic, the seat button asks 确认下麦旁听？: its cancel leaves the user on the mic, its confirm takes her off. */
    @Test
    fun leaveSeat() {
        enterRoom(RoomSetup.ROOM.replace("\"ordinary\"", "\"on_booth\""))
        BackendStandIn.answer("/api/lanling/set-seat", """{"code":0,"message":"","data":{"roomInfo":${RoomSetup.ROOM_DATA}}}""")
        host.tap("set_seat_button").tap(host.top!!.getString(R.string.action_cancel))
        host.settle()
        assertEquals(host.top!!.getString(R.string.room_set_seat_close_button), host.text("set_seat_button"))
        host.tap("set_seat_button").tap(host.top!!.getString(R.string.action_confirm))
        assertEquals("-1", host.request("/api/lanling/set-seat").requestUrl!!.queryParameter("seatNum"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.room_set_seat_button), host.text("set_seat_button"))
    }

    /** R8: in queue mode an administrator's seat button (the queue's length) opens the room's wait queue. */
    @Test
    fun queueModeSeatButtonOpensQueue() {
        enterRoom(RoomSetup.ROOM.replace("MIC_MODE_FREEDOM\"", "MIC_MODE_QUEUE\",\"waitNumber\":3").replace("\"member\"", "\"administrator\""))
        assertEquals("3", host.text("set_seat_button"))
        host.tap("set_seat_button")
        assertEquals("r1", host.request("/api/lanling/wait-room-queue").requestUrl!!.queryParameter("roomId"))
    }

    private fun enterRoom(room: String) = RoomSetup.enterRoom(host, room)

    /**
     * R17: 收起房间 keeps the room on and brings back the list under it with the room's float window, a tap on which brings
     * back the running room, and the window goes.
     */
    @Test
    fun minimizeRoom() {
        enterRoom()
        host.tap("close").tap("minimize")
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
        assertTrue(AgoraRoomEngine.instance.engine!!.rtmChannel!!.joined)
        host.tap("room_float_window")
        assertEquals(RoomActivity::class.java, host.top!!.javaClass) // the running room (singleTask) takes the intent
        assertNull(host.find("room_float_window"))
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
}
