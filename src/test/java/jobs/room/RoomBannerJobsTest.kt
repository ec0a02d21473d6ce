package jobs.room

import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Rooms (JOBS.md §5): the all-channel broadcast banner. */
@RunWith(ShellRunner::class)
class RoomBannerJobsTest {

    private val host = Host()

    @Before
    fun login() = RoomSetup.login(host)

    @After
    fun tearDown() = host.close()

    /** R27: an all-channel message pushed by the server slides in as a banner over the room. */
    @Test
    fun allChannelBannerInRoom() {
        RoomSetup.enterRoom(host)
        val end = System.currentTimeMillis() + 60_000
        JobSetup.push(host, """{"key":"allChannelMessage","message":"Bob 送出 火箭","countDown":{"duration":10,"endTime":$end}}""")
        host.settle()
        assertTrue(host.text("message").contains("Bob 送出 火箭"))
    }
}
