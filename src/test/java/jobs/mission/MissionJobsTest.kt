package jobs.mission

import backend.BackendStandIn
import com.obvovik.lanling.feature.mission.activity.MissionListActivity
import com.obvovik.lanling.router.Router
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N2: the mission list, opened with the app's Router call from the main screen, shows the server's tasks. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MissionJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun missionListShowsTasks() {
        BackendStandIn.answer("/api/lanling/mission-list", """{"code":0,"message":"","data":{"newbieTasks":[],
            "dailyTasks":[{"id":7,"title":"每日签到","desc":"签到领金币","awardDesc":"+10金币","status":"TODO"}]}}""")
        JobSetup.login(host)
        Router.getInstance().openMissionList(host.top!!)
        host.settle()
        assertEquals(MissionListActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/mission-list")
        host.settle()
        assertEquals("+10金币", host.text("award_desc"))
        assertEquals("签到领金币", host.text("desc"))
    }
}
