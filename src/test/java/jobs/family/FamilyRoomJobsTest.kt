package jobs.family

import backend.BackendStandIn
import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity
import jobs.chat.ChatSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** The family's rooms (JOBS.md §6 G17, G18). */
@RunWith(ShellRunner::class)
class FamilyRoomJobsTest {

    private val host = Host()

    @Before
    fun login() = ChatSetup.login(host)

    @After
    fun tearDown() = host.close()

    private fun openRoomList() {
        FamilySetup.openChat(host, "owner")
        BackendStandIn.answer("/api/lanling/family-voice-room-hangup-list", """{"code":0,"message":"","data":{"list":[
            {"familyId":"f1","roomId":"r1","title":"Night talk","statusText":"12","showStatus":"disable","sceneSource":"room"}]}}""")
        host.settle()
        host.tap("settings")
        assertEquals(FamilyLantaRenHangupListActivity::class.java, host.top!!.javaClass)
    }

    /** G17: a real-name verified owner creates a family voice room from the family's rooms: the create menu opens a blank room profile. */
    @Test
    fun createFamilyRoom() {
        openRoomList()
        BackendStandIn.answer("/api/lanling/verify-result", """{"code":0,"message":"","data":{"result":"success"}}""")
        host.settle()
        host.tap("create_room")
        host.request("/api/lanling/verify-result")
        host.settle()
        host.tap("tv_chat_room")
        assertEquals(RoomProfileEditActivity::class.java, host.top!!.javaClass)
        assertEquals("", host.request("/api/lanling/room-info").requestUrl!!.queryParameter("roomId"))
    }

    /** G18: from the family chat the owner opens the rooms list (members' and recommended rooms) and shows a hidden room on the family. */
    @Test
    fun showRoomOnFamily() {
        openRoomList()
        val lists = List(2) { host.request("/api/lanling/family-voice-room-hangup-list").requestUrl!! }
        assertEquals(setOf("member f1", "recommend f1"), lists.map { it.queryParameter("type") + " " + it.queryParameter("familyId") }.toSet())
        host.settle()
        assertEquals("Night talk", host.text("name"))
        BackendStandIn.answer("/api/lanling/family-lanta-ren-hangup", """{"code":0,"message":"","data":{"result":true}}""")
        host.tap("is_showing")
        val sent = host.request("/api/lanling/family-lanta-ren-hangup").requestUrl!!
        assertEquals(listOf("r1", "f1", "enable", "room"), listOf("relationId", "familyId", "show", "sceneSource").map { sent.queryParameter(it) })
        host.request("/api/lanling/family-voice-room-hangup-list")
    }
}
