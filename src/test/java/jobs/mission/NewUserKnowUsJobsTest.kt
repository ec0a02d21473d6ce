package jobs.mission

import backend.BackendStandIn
import com.obvovik.lanling.feature.main.activity.MainActivity
import jobs.call.CallSetup
import jobs.login.RegisterSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** N6 (JOBS.md §13): the "know us" intro a user registered in the new register group gets on the main screen. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewUserKnowUsJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** N6: after register flow A the intro shows on the main screen; "understood" reports register status 4. */
    @Test
    fun knowUsIntro() {
        BackendStandIn.answer("/api/lanling/im-token", CallSetup.IM_TOKEN)
        RegisterSetup.flowA(host)
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
        host.request("/api/lanling/app-online")
        host.settle()
        host.tap("yes")
        assertEquals("4", host.request("/api/lanling/new-user-register-status").requestUrl!!.queryParameter("status"))
    }
}
