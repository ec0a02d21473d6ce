/*
 * Runs the carrier one-key login with OneKeyLoginManager's phoneInfoCode and loginToken set by
 * hand. The carrier token goes to one-key-login, and the returned access token lands in
 * UserSession. Without its privacy box the carrier page stays put, and with no carrier number the
 * app shows LoginActivity.
 */
package jobs.login

import app.user.UserSession
import backend.BackendStandIn
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.ConscryptMode
import start.Host
import start.ShellRunner

/** L6: one-key login with the carrier's number token, from the start to MainActivity. */
@RunWith(ShellRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class OneKeyLoginJobsTest {

    private val host = Host()

    @After
    fun tearDown() {
        // These values are shared beyond this Host, so they are reset after each test. A later
        // launch then sees the failure code and no token, as noCarrierNumberOpensLoginPage
        // expects.
        OneKeyLoginManager.phoneInfoCode = OneKeyLoginManager.CODE_FAILURE
        OneKeyLoginManager.loginToken = null
        host.close()
    }

    @Test
    fun carrierNumberLogsIn() {
        // The code and token are set before launch, so the start finds a carrier number.
        OneKeyLoginManager.phoneInfoCode = 1022
        OneKeyLoginManager.loginToken = "carrier-token"
        BackendStandIn.answer("/api/lanling/one-key-login", """{"code":0,"message":"","data":{"status":"enable",
            "hasSetProfile":true,"user":${JobSetup.USER},"token":{"accessToken":"token-9"}}}""")
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.settle()
        // The checkbox is ticked before button1. Without it, the next test shows that no login
        // happens.
        host.tap("checkbox").tap("button1")
        assertEquals("carrier-token", host.request("/api/lanling/one-key-login").requestUrl!!.queryParameter("token"))
        host.settle()
        assertEquals("token-9", UserSession.getInstance().accessToken)
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }

    /** The carrier's page logs in only with its privacy box ticked. */
    @Test
    fun untickedPrivacyDoesNotLogIn() {
        OneKeyLoginManager.phoneInfoCode = 1022
        OneKeyLoginManager.loginToken = "carrier-token"
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        host.settle()
        host.tap("button1")
        // Replacing Manager with Activity in the manager's class name gives OneKeyLoginActivity in
        // the same package. The carrier page is still on top.
        assertEquals(OneKeyLoginManager::class.java.name.replace("Manager", "Activity"), host.top!!.javaClass.name)
        assertEquals(null, UserSession.getInstance().accessToken)
    }

    /** Without a carrier number the app falls back to its own login page. */
    @Test
    fun noCarrierNumberOpensLoginPage() {
        host.launch().tap("buttonPositive").tap("buttonPositive").answerPermissions(true)
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }
}
