/*
 * Opens the settings as a logged-in user, taps logout, and checks that the logout request carries
 * the access token, that the session ends and that LoginActivity is on top.
 */
package jobs.login

import com.obvovik.lanling.feature.login.activity.LoginActivity
import app.user.UserSession
import backend.BackendStandIn
import jobs.setting.SettingSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L16: logging out in the settings sends the tokens and ends the session. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LogoutJobsTest {

    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun logoutFromSettings() {
        SettingSetup.openSettings(host).tap("logout")
        // The body must contain token-1, the token held by the logged-in session set up before the
        // settings open.
        assertTrue(host.request("/api/lanling/logout").body.readUtf8().contains("accessToken=token-1"))
        host.settle()
        assertTrue(!UserSession.getInstance().isLoggedIn())
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }
}
