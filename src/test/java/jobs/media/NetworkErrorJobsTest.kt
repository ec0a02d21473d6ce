package jobs.media

import app.user.UserSession
import backend.BackendStandIn
import com.obvovik.lanling.feature.login.activity.LoginActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/** Background services (JOBS.md §17): what the app does with the server's error codes. */
@RunWith(ShellRunner::class)
class NetworkErrorJobsTest {

    private val host = Host()

    @Before
    fun login() {
        JobSetup.login(host)
    }

    @After
    fun tearDown() = host.close()

    /** X7: an answer saying the login is no longer valid (code 1001) ends the session and leads to the login page. */
    @Test
    fun expiredLoginLeadsToLogin() {
        BackendStandIn.answer("/api/lanling/room-tags", """{"code":1001,"message":"请重新登录","data":{}}""")
        host.tap("buttonNegative") // the location permission explanation
        host.tap("av_room_enter")
        host.request("/api/lanling/room-tags")
        host.settle()
        assertTrue(!UserSession.getInstance().isLoggedIn())
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }

    /** X7: an answer to the mine tab saying the user is blocked (code 300031) shows the ban its message gives in the blocked dialog. */
    @Test
    fun blockedUserSeesBan() {
        BackendStandIn.answer("/api/lanling/user-mine",
            """{"code":300031,"message":"{\"violationDetails\":\"发布违规内容\",\"unlockTime\":\"2027-01-01\"}","data":{}}""")
        host.tap("buttonNegative").tap("menu_mine") // past the location permission explanation
        host.request("/api/lanling/user-mine")
        host.settle()
        assertEquals("发布违规内容", host.text("reasonDetail"))
        assertTrue(host.text("unlock_time_desc").contains("2027-01-01"))
    }
}
