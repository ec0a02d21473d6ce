package jobs.room

import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.RoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import start.Host
import start.ShellRunner

/**
 * R17: the room list's recommended-room dialog. The list shows it only while no room is on, and a room entered stays on
 * in this JVM, so the case that enters none runs first (names in order).
 */
@RunWith(ShellRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RoomRecommendJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** Opens the list and waits for its recommended-room dialog (shown on a timer) to show 阿林 (2002). */
    private fun openRecommendDialog() {
        BackendStandIn.answer("/api/lanling/request-recommend-room", """{"code":0,"message":"","data":{"userVO":{"uid":"2002","name":"阿林"},"maxCountDownSeconds":60}}""")
        RoomSetup.openRoomList(host)
        host.request("/api/lanling/request-recommend-room", 15)
        host.settle()
        assertEquals("阿林", host.text("name"))
    }

    /** When the server finds no room for the recommended user, the dialog closes and the user stays on the list. */
    @Test
    fun closeDialogWithoutRoom() {
        openRecommendDialog()
        val list = host.top
        BackendStandIn.answer("/api/lanling/room-by-owner", """{"code":1,"message":"房间不存在","data":{}}""")
        host.tap("button")
        host.request("/api/lanling/room-by-owner")
        host.settle()
        assertTrue(host.dialogs().isEmpty())
        assertSame(list, host.top)
    }

    /** The dialog's button asks for the recommended user's room, checks entry and opens the room. */
    @Test
    fun goToRecommendedRoom() {
        BackendStandIn.answer("/api/lanling/room-by-owner", """{"code":0,"message":"","data":{"roomId":"r1"}}""")
        RoomSetup.enterRoom(host) {
            openRecommendDialog()
            host.tap("button")
            assertEquals("2002", host.request("/api/lanling/room-by-owner").requestUrl!!.queryParameter("userId"))
        }
        assertEquals(RoomActivity::class.java, host.top!!.javaClass)
        assertEquals("r1", host.request("/api/lanling/room-info").requestUrl!!.queryParameter("roomId"))
        assertEquals("夜话", host.text("room_name"))
    }
}
