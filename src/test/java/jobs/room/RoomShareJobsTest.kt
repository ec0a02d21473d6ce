/*
 * Checks sharing room r1 with a friend. After entering through RoomSetup, the share button asks
 * share-room for r1. The friends choice then opens the receiver picker, filled from
 * room-share-friend-list, and confirming Cai sends a second share-room call.
 */
package jobs.room

import backend.BackendStandIn
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): sharing a room. */
@RunWith(ShellRunner::class)
class RoomShareJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R15: share → friends opens the receiver picker; a friend picked and confirmed gets the room shared. */
    @Test
    fun shareRoomToFriend() {
        RoomSetup.enterRoom(host)
        BackendStandIn.answer("/api/lanling/room-share-friend-list", """{"code":0,"message":"","data":{"hasMore":false,
            "list":[{"user":{"uid":"2003","name":"Cai"}}]}}""")
        host.tap("share")
        // This first share-room call is read only for roomId; the confirmed share below is a
        // separate call to the same path.
        assertEquals("r1", host.request("/api/lanling/share-room").requestUrl!!.queryParameter("roomId"))
        host.tap("friends")
        assertEquals(RoomShareReceiverChooseActivity::class.java, host.top!!.javaClass)
        host.tap("Cai")
        host.settle()
        host.tap("confirm_button")
        // Scenes friend and relationId 2003 tie the share to the uid of the picked row.
        val query = host.request("/api/lanling/share-room").requestUrl!!
        assertEquals(listOf("r1", "friend", "2003"), listOf("roomId", "scenes", "relationId").map { query.queryParameter(it) })
    }
}
