package jobs.room

import android.Manifest
import app.router.Router2
import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.RoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Host
import start.ShellRunner

/** Deep links (JOBS.md §17) that lead into rooms. */
@RunWith(ShellRunner::class)
class RoomLinkJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** X1: a "deeplink" link with page=room checks entry to its room, opens the room and closes itself. */
    @Test
    fun deepLinkEntersRoom() {
        BackendStandIn.answer("/api/lanling/room-get-in-check", """{"code":0,"message":"","data":{"permitted":true,"roomId":"r1","channelId":"c1","agoraToken":"t"}}""")
        BackendStandIn.answer("/api/lanling/room-info", RoomSetup.ROOM)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Router2.navigate(host.top!!, "app://router.example/deeplink?page=room&roomId=r1&from=link")
        host.settle()
        val check = host.request("/api/lanling/room-get-in-check").requestUrl!!
        assertEquals(listOf("r1", "link"), listOf(check.queryParameter("roomId"), check.queryParameter("from")))
        host.settle()
        assertEquals(RoomActivity::class.java, host.top!!.javaClass)
        assertEquals("夜话", host.text("room_name"))
    }
}
