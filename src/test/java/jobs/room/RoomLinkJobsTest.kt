/*
 * Checks that a deep link with page=room, opened from the main screen's buoy, checks entry to room
 * r1 and lands in that room. All backend answers and the audio and storage grants are set before
 * the link is opened, because the app needs them while it follows the link. The test then reads
 * the entry check's query and the room that is shown.
 */
package jobs.room

import android.Manifest
import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.RoomActivity
import jobs.main.MainSetup
import org.junit.After
import org.junit.Assert.assertEquals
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

    @After
    fun tearDown() = host.close()

    /** X1: a "deeplink" link with page=room (the fate tab's buoy) checks entry to its room, opens the room and closes itself. */
    @Test
    fun deepLinkEntersRoom() {
        // Permits entry to r1 on channel c1, the same answer RoomSetup.enterRoom gives.
        BackendStandIn.answer("/api/lanling/room-get-in-check", """{"code":0,"message":"","data":{"permitted":true,"roomId":"r1","channelId":"c1","agoraToken":"t"}}""")
        BackendStandIn.answer("/api/lanling/room-info", RoomSetup.ROOM)
        // Granted up front because this test taps no permission explanation, unlike
        // RoomSetup.enterRoom.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        BackendStandIn.answer("/api/lanling/call-token", """{"code":0,"message":"","data":{"token":"rtm-1"}}""")
        MainSetup.openBuoy(host, "app://router.example/deeplink?page=room&roomId=r1&from=link")
        val check = host.request("/api/lanling/room-get-in-check").requestUrl!!
        // roomId and from in the check's query come from the link's own query, r1 and link.
        assertEquals(listOf("r1", "link"), listOf(check.queryParameter("roomId"), check.queryParameter("from")))
        host.settle()
        assertEquals(RoomActivity::class.java, host.top!!.javaClass)
        assertEquals("夜话", host.text("room_name"))
    }
}
