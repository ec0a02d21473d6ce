package jobs.login

import com.obvovik.lanling.feature.main.activity.MainActivity
import app.user.UserSession
import backend.BackendStandIn
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L5: the next start of a logged-in user with a profile goes straight to MainActivity. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LaunchRouteJobsTest {

    private val host = Host()
    private val again = Host()

    @After
    fun tearDown() = again.close()

    @Test
    fun loggedInUserStartsOnMain() {
        JobSetup.login(host).close()
        // the phone-state explanation comes on every start; the permission is held already
        again.launch().tap("buttonPositive").answerPermissions(true)
        again.settle()
        assertEquals(MainActivity::class.java, again.top!!.javaClass)
    }
}
