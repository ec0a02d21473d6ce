package jobs.dev

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.dev.tools.FloatingViewController
import app.user.experiment.UserExperiments
import app.util.CommonUtils
import backend.BackendStandIn
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.developer.DevelopConsoleActivity
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.router.Router
import jobs.JobSetup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.Host
import start.ShellRunner

/**
 * The developer console (JOBS.md §15 D2, D4, D5, D6). Its start, a long press in the settings (D1), and its QR scanner
 * (D7) are for debug builds only (DebugFlags); this build is a release build, so the console is opened with the
 * long press's own call.
 */
@RunWith(ShellRunner::class)
class DevConsoleJobsTest {

    private val host = Host()

    @Before
    fun openConsole() {
        LaunchHelper.setUserProtocolAgreed(false)
        JobSetup.login(host)
        host.tap("buttonNegative")
        Router.getInstance().openActivityClass(host.top!!, DevelopConsoleActivity::class.java)
        host.settle()
    }

    @After
    fun tearDown() = host.close()

    /** Picks item [index] of the list dialog on top. */
    private fun pick(index: Int) {
        (host.dialogs().last() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        host.settle()
    }

    /** D2: the console shows the backend; switching to the test backend after the warning sends the session's tokens, stores the choice and logs out. */
    @Test
    fun switchEnvironment() {
        assertTrue(host.text("envInfo"), host.text("envInfo").startsWith("当前环境：https://127.0.0.1:"))
        host.tap("environment")
        pick(1)
        (host.dialogs().last() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val body = host.request("/api/lanling/env-switch").body.readUtf8()
        assertTrue(body, body.contains("accessToken=token-1"))
        host.settle()
        assertEquals("test", CommonUtils.getBasicPreferences().getString("key_dev_mode_env", ""))
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
    }

    /** D4: remote_config pulls the remote config again and applies it. */
    @Test
    fun pullRemoteConfig() {
        BackendStandIn.answer("/api/lanling/remote-config-get-oss-info", """{"code":0,"message":"","data":{"ossEnable":false}}""")
        BackendStandIn.answer("/api/lanling/remote-config-get-remote-configs", """{"code":0,"message":"","data":{"hash":"h2","configs":{"consoleCheck":"pulled"}}}""")
        host.tap("remote_config")
        host.request("/api/lanling/remote-config-get-remote-configs")
        host.settle()
        assertEquals("pulled", RemoteConfigClient.getClient().getString("consoleCheck", ""))
    }

    /** D5: change_group keeps the experiment group picked. */
    @Test
    fun changeGroup() {
        host.tap("change_group")
        pick(2)
        assertEquals("experiment_group_b", UserExperiments.cachedValue)
    }

    /** D6: log_event shows the floating event log over the screen; its close button takes it away. */
    @Test
    fun logEventWindow() {
        host.tap("log_event")
        assertTrue(host.find("rvLogEvent") != null)
        host.tap("ivClose")
        assertEquals(null, host.find("rvLogEvent"))
        assertFalse(FloatingViewController.isShowing)
    }
}
