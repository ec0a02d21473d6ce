package jobs.mission

import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N3 (JOBS.md §13): the app-store praise guide the server pushes. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PraiseGuideJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N3: the praise push opens the guide; "go" reports the mission complete. */
    @Test
    fun praiseGuide() {
        JobSetup.login(host)
        JobSetup.push(host, """{"key":"praiseGuide","from":"withdrawalApply","missionId":"m5"}""")
        host.tap("bt_right")
        val action = host.request("/api/lanling/mission-action").requestUrl!!
        assertEquals("complete m5", action.queryParameter("actionType") + " " + action.queryParameter("missionId"))
    }
}
