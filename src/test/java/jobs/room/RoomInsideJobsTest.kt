package jobs.room

import app.av.agora.AgoraRoomEngine
import backend.BackendStandIn
import com.obvovik.lanling.R
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): what a user does inside a room: chat, mic, users, follow, gifts, share, boards. */
@RunWith(ShellRunner::class)
class RoomInsideJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R7: a message typed and sent goes out on the room's message channel and the field is cleared. */
    @Test
    fun chatInRoom() {
        RoomSetup.enterRoom(host)
        host.type("message_input", "大家好")
        host.enter("message_input")
        val sent = AgoraRoomEngine.instance.engine!!.rtmChannel!!.sentMessages
        assertTrue(sent.last().text.contains("大家好"))
        assertEquals("", host.text("message_input"))
    }

    /** R9: on a seat, the mic button asks the server to mute the user; its answer mutes the user's audio and shows it muted. Again unmutes. */
    @Test
    fun muteSelf() {
        val onSeat = RoomSetup.ROOM_DATA.replace("\"ordinary\"", "\"on_booth\",\"onMicPosition\":\"announcer\"")
        RoomSetup.enterRoom(host, """{"code":0,"message":"","data":{"room":$onSeat}}""")
        for ((mute, status) in listOf(true to "mute", false to "unmute")) {
            BackendStandIn.answer("/api/lanling/mute-self-voice", """{"code":0,"message":"","data":{"roomInfo":""" +
                onSeat.replace("\"role\"", "\"muteStatus\":\"$status\",\"role\"") + "}}")
            host.tap("mic_button")
            assertEquals("$mute", host.request("/api/lanling/mute-self-voice").requestUrl!!.queryParameter("mute"))
            host.settle()
            assertEquals(mute, host.find("mic_button")!!.isSelected)
            assertEquals(mute, AgoraRoomEngine.instance.engine!!.engine!!.localAudioMuted)
        }
    }

    /** R11: the follow button asks to follow the room; the answer turns the button to followed. */
    @Test
    fun followRoom() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/room-follow", """{"code":0,"message":"","data":{"user":{"uid":"1001"},"follow":true}}""")
        host.tap("follow_button")
        val query = host.request("/api/lanling/room-follow").requestUrl!!
        assertEquals("true", query.queryParameter("follow"))
        assertEquals("r1", query.queryParameter("roomId"))
        host.settle()
        assertTrue(host.find("follow_button")!!.isSelected)
    }

    /** R12: the off-mic count opens the list of the room's off-mic users, titled with their number. */
    @Test
    fun seeOnlineUsers() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/room-down-set-users", """{"code":0,"message":"","data":{"list":[
            {"uid":"2003","name":"Cai"},{"uid":"2004","name":"Dan"}]}}""")
        host.tap("down_seat_member_count_desc")
        assertEquals("r1", host.request("/api/lanling/room-down-set-users").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals(host.top!!.getString(R.string.room_online_users_dialog_title, 2), host.text("title"))
        assertEquals("Cai", host.text("name"))
    }

    /**
     * R16: the rank button opens the room's boards (daily and weekly, rich and charm: each page asks for its own); the first
     * of the daily rich board, the page shown first, takes the gold place, and its list shows the 4th and 5th.
     */
    @Test
    fun roomRankBoards() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/get-room-board-list", """{"code":0,"message":"","data":[
            {"uid":"2003","name":"Cai","count":"520"},{"uid":"2004","name":"Dan","count":"400"},{"uid":"2005","name":"Eve","count":"300"},
            {"uid":"2006","name":"Fay","count":"200"},{"uid":"2007","name":"Gus","count":"100"}]}""")
        host.tap("top_rank_button")
        val boards = List(4) { host.request("/api/lanling/get-room-board-list").requestUrl!! }
        assertEquals(setOf("r1"), boards.map { it.queryParameter("roomId") }.toSet())
        assertEquals(setOf("rich/day", "rich/week", "charm/day", "charm/week"),
            boards.map { it.queryParameter("boardType") + "/" + it.queryParameter("timeType") }.toSet())
        host.settle()
        assertEquals("Cai", host.text("gold_name"))
        JobSetup.assertShown(host, "Fay", "Gus")
    }
}
