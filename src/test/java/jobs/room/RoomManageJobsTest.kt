package jobs.room

import android.widget.CompoundButton
import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.room.activity.RoomAdminListActivity
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the owner manages the room: its profile, its mode, its admins. */
@RunWith(ShellRunner::class)
class RoomManageJobsTest {

    private val host = Host()

    @Before
    fun enterOwnRoom() {
        RoomSetup.login(host)
        RoomSetup.enterRoom(host, RoomSetup.ROOM.replace("\"role\":\"member\"", "\"role\":\"owner\""))
    }

    @After
    fun tearDown() = host.close()

    /** R4: the room menu's profile page shows the room's info; the name typed and the tag chosen are saved with it. */
    @Test
    fun editRoomProfile() {
        answerRoomInfo()
        BackendStandIn.answer("/api/lanling/room-tags", """{"code":0,"message":"","data":{"tag":[{"name":"ROOM_TAG_TALK","desc":"闲聊"},
            {"name":"ROOM_TAG_SING","desc":"唱歌"}]}}""")
        host.tap("close").tap("edit_profile")
        assertEquals(RoomProfileEditActivity::class.java, host.top!!.javaClass)
        assertEquals("r1", host.request("/api/lanling/room-info").requestUrl!!.queryParameter("roomId"))
        host.settle()
        assertEquals("夜话", host.text("edit_name_text"))
        BackendStandIn.answer("/api/lanling/room-edit-profile", """{"code":0,"message":"","data":{"roomInfo":{"roomId":"r1"}}}""")
        host.type("edit_name_text", "晨光").tap("唱歌").tap("submit_button")
        val query = host.request("/api/lanling/room-edit-profile").requestUrl!!
        assertEquals(listOf("r1", "晨光", "欢迎", "ROOM_TAG_SING", "MIC_MODE_FREEDOM"),
            listOf("roomId", "name", "announcement", "tag", "mode").map { query.queryParameter(it) })
        host.settle()
        assertEquals(RoomActivity::class.java, host.top!!.javaClass)
    }

    /** Answers the room's own info (the profile and mode pages read it flat) as free mic. */
    private fun answerRoomInfo() = BackendStandIn.answer("/api/lanling/room-info", """{"code":0,"message":"","data":{"roomId":"r1",
        "roomName":"夜话","roomAnnouncement":"欢迎","roomTag":"ROOM_TAG_TALK","micMode":"MIC_MODE_FREEDOM","roomGame":"COMMON_GAME"}}""")

    /** R5: the mode sheet shows free mic on; turning it off and confirming puts the room into queue mode. */
    @Test
    fun changeRoomMode() {
        answerRoomInfo()
        host.tap("close").tap("room_mode")
        host.request("/api/lanling/room-info")
        host.settle()
        assertTrue((host.find("freeModeSwitch") as CompoundButton).isChecked)
        host.tap("freeModeSwitch").tap("primary_button")
        val query = host.request("/api/lanling/room-update").requestUrl!!
        assertEquals(listOf("r1", "MIC_MODE_QUEUE"), listOf("roomId", "mode").map { query.queryParameter(it) })
    }

    /** R6: the mode sheet's admin page lists the admins; an id typed in the add dialog is made an admin. */
    @Test
    fun addRoomAdmin() {
        answerRoomInfo()
        BackendStandIn.answer("/api/lanling/room-admin-list", """{"code":0,"message":"","data":{"administrators":[{"uid":"2004","name":"小吴"}]}}""")
        host.tap("close").tap("room_mode").tap("roomAdmin")
        assertEquals(RoomAdminListActivity::class.java, host.top!!.javaClass)
        assertEquals("r1", host.request("/api/lanling/room-admin-list").requestUrl!!.queryParameter("roomId"))
        assertEquals("小吴", host.text("name"))
        host.tap("add_admin").type("hint", "2003").tap("primary_button")
        val query = host.request("/api/lanling/setup-role").requestUrl!!
        assertEquals(listOf("r1", "2003", "administrator"), listOf("roomId", "userId", "role").map { query.queryParameter(it) })
    }
}
