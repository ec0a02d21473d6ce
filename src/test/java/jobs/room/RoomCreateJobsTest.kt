/*
 * Drives the room list's create button under two answers of the real-name check: "success" leads
 * to a blank room profile whose typed fields go into the create request, while "unverified" keeps
 * the user on the list with a prompt that leads to the real-name page.
 */
package jobs.room

import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): creating a room. */
@RunWith(ShellRunner::class)
class RoomCreateJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R3: a real-name verified user's create button opens a blank room profile; the name and notice typed create the room. */
    @Test
    fun createRoom() {
        RoomSetup.openRoomList(host)
        BackendStandIn.answer("/api/lanling/full-verify", """{"code":0,"message":"","data":{"result":"success"}}""")
        // The tag in this answer comes back in the create request's query; the mic mode is not
        // checked.
        BackendStandIn.answer("/api/lanling/room-info", """{"code":0,"message":"","data":{"roomTag":"ROOM_TAG_TALK","micMode":"MIC_MODE_FREEDOM"}}""")
        host.settle()
        host.tap("create_room")
        host.request("/api/lanling/full-verify")
        host.settle()
        assertEquals(RoomProfileEditActivity::class.java, host.top!!.javaClass)
        // The profile for a new room is asked for with an empty roomId, and the same empty roomId
        // goes out again on submit.
        assertEquals("", host.request("/api/lanling/room-info").requestUrl!!.queryParameter("roomId"))
        host.settle()
        // The calls chain, so both fields are typed before the submit tap.
        host.type("edit_name_text", "晨光").type("edit_announcement_text", "欢迎").tap("submit_button")
        val query = host.request("/api/lanling/room-edit-profile").requestUrl!!
        assertEquals(listOf("晨光", "欢迎", "ROOM_TAG_TALK", ""), listOf("name", "announcement", "tag", "roomId").map { query.queryParameter(it) })
    }

    /** R3 rule: an unverified user is asked to verify first; the prompt leads to the real-name page. */
    @Test
    fun createRoomNeedsRealName() {
        RoomSetup.openRoomList(host)
        BackendStandIn.answer("/api/lanling/full-verify", """{"code":0,"message":"","data":{"result":"unverified"}}""")
        host.settle()
        host.tap("create_room")
        host.request("/api/lanling/full-verify")
        host.settle()
        // After the unverified answer the list stays on top, showing the prompt.
        assertEquals(RoomListActivity::class.java, host.top!!.javaClass)
        host.tap("primary_button")
        assertEquals(VerifyFullActivity::class.java, host.top!!.javaClass)
    }
}
