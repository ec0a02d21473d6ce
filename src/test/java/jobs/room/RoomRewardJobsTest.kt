package jobs.room

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the time reward for staying in a room. */
@RunWith(ShellRunner::class)
class RoomRewardJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R18: a room with an open daily mission shows its reward; when the stay's countdown runs out the reward is claimed. */
    @Test
    fun claimRoomTimeReward() {
        RoomSetup.enterRoom(host, """{"code":0,"message":"","data":{"room":${RoomSetup.ROOM_DATA},
            "roomMissionInfo":{"entryRoom":{"status":"default","tearDownSecond":1,"rewardDesc":"待满1秒领10金币"}}}}""")
        host.request("/api/lanling/room-info")
        host.settle()
        assertEquals("待满1秒领10金币", host.text("daily_mission_text"))
        host.request("/api/lanling/room-time-reward")
    }
}
