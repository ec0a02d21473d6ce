package jobs.mission

import jobs.JobSetup
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N4 (JOBS.md §13): the new-user task list the server pushes. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewUserTaskJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N4: the new-girl push opens the task list with the server's next step; its button reports and goes there. */
    @Test
    fun newUserTaskList() {
        BackendStandIn.answer("/api/lanling/new-user-task-list", """{"code":0,"message":"","data":{"nextMissionDesc":"去完成",
            "url":"https://h5.example/mission-list","missionList":[{"title":"上传头像","tick":true},{"title":"完成视频通话","tick":false}]}}""")
        JobSetup.login(host)
        JobSetup.push(host, """{"key":"newUserTaskPop","popUps":"new_girl_mission"}""")
        host.request("/api/lanling/new-user-task-list")
        host.settle()
        assertEquals("去完成", host.text("tvBtn"))
        host.tap("tvBtn")
        host.request("/api/lanling/new-user-mission-list-report")
        assertEquals("https://h5.example/mission-list", host.top!!.intent.getStringExtra("url"))
    }
}
